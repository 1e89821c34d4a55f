/*
 * Runs a task on a new plain thread, or posts it to the main looper's queue.
 */
package cn.melvirio.supin.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void runInThread(Runnable task) {
		new Thread(task).start();
	}

	public static void runUIThread(Runnable task) {
		handler.post(task);
	}
}
