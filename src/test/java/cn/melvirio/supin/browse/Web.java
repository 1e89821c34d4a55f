package cn.melvirio.supin.browse;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;


import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;

/** Test helpers of the browse jobs: own members made through the server, pulls, toasts, views by type. */
final class Web {
	/** Calls an endpoint of the replacement server with name/value pairs. */
	static JSONObject call(String name, String... kv) throws Exception {
		return AppRun.call(name, kv);
	}

	/** Registers the phone (password 123456) unless this JVM's store already has it. */
	static void member(String phone, String type, String name) throws Exception {
		JSONObject sms = call("Member001GetSmsCode", "phone", phone, "type", "1");
		if (sms.getString("Code").equals("200"))
			call("Member002Register", "phone", phone, "smsCode", sms.getString("Msg").replaceAll("\\D", ""), "password", "123456",
					"password1", "123456", "userName", name, "memberType", type, "recommendId", "0", "photo", "");
	}

	/** Logs the member in at the server and returns its sessionKey. */
	static String session(String phone) throws Exception {
		return AppRun.session(phone, "123456");
	}

	/** A finger pulling the view down (dy > 0) or up (dy < 0) past the refresh threshold. */
	static void pull(View v, float dy) {
		float y = dy > 0 ? 10 : 600;
		long t = System.currentTimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Waits for a toast and returns its text ("" for none). */
	static String toast() {
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null, 10);
		String s = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return s == null ? "" : s;
	}

	/** The first view of the type under the root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
