package cn.melvirio.supin.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's WeChat Pay wrapper (billing): no order can be made here, so every payment
 * answers unpaid through initWxOrderFailed() on the main thread.
 */
public class WXPay {

	private static final WXPay INSTANCE = new WXPay();
	private OnWxPayResultListener listener;

	public interface OnWxPayResultListener {
		void initWxOrderSuccess();

		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}

	public static WXPay getInstance(Context context) {
		return INSTANCE;
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		this.listener = listener;
	}

	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		final OnWxPayResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (l != null) {
				l.initWxOrderFailed();
			}
		});
	}
}
