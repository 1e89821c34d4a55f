package cn.melvirio.supin.alipay;

/** Stand-in for the app's Alipay (v1) wrapper (billing); the app only declares a field of this type. */
public class AliPay {
}
