/*
 * Static helpers for toasts, logging, reading text fields, converting units, formatting numbers
 * and phone numbers, and dialing.
 */
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class AtyUtils {

	public static void showShort(Context context, CharSequence msg, boolean flag) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence msg, boolean flag) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t), t);
	}

	public static String getText(TextView textView) {
		// Leading and trailing spaces are dropped, so a field holding only spaces reads as empty.
		return textView.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView textView) {
		return TextUtils.isEmpty(getText(textView));
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String formatInt(int value) {
		// 7 becomes "07" and 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** 138****1234 for an 11-digit number; anything else is returned as it is. */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	public static boolean isMobile(String mobile) {
		// Matches eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static String get2Point(double value) {
		// Locale.US keeps the dot as the decimal separator; 3.14159 gives "3.14".
		return String.format(Locale.US, "%.2f", value);
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in, and NEW_TASK lets a context that
		// is not an activity start it.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
