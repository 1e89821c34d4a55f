package cn.melvirio.supin.alipay2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's Alipay (v2) wrapper (billing): no payment can be made here, so every
 * payment answers unpaid through aliPayV2Failed() on the main thread.
 */
public class AliPayV2 {

	private OnAliPayV2ResultListener listener;

	public interface OnAliPayV2ResultListener {
		void aliPayV2Success();

		void aliPayV2Failed();
	}

	public AliPayV2(Activity activity) {
	}

	public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
		this.listener = listener;
	}

	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl) {
		final OnAliPayV2ResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (l != null) {
				l.aliPayV2Failed();
			}
		});
	}
}
