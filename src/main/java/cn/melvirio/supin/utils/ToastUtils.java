/*
 * Shows a short toast directly on the main thread; from any other thread it posts the toast to the
 * main looper.
 */
package cn.melvirio.supin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** 可在任意线程调用 */
	public static void showToast(final Context context, final String msg) {
		// Posting lets plain worker threads without a looper show toasts.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
