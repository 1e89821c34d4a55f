/*
 * Info logging; a null message is logged as the text "null".
 */
package cn.melvirio.supin.utils;

import android.util.Log;

public final class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
