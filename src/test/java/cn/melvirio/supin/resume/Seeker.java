package cn.melvirio.supin.resume;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;

/** A fresh job seeker of these tests: registered on the server, logged in through the app, and the "mine" tab's rows. */
final class Seeker {
	/** Calls an endpoint of the replacement server directly (to set up data a test does not exercise). */
	static JSONObject call(String api, String... kv) {
		return AppRun.call(api, kv);
	}

	/** Registers a job seeker (password 123456) and logs in through the login screen; returns the MainActivity on the "mine" tab. */
	static MainActivity login(String phone) {
		String code = call("Member001GetSmsCode", "phone", phone, "type", "1").getString("Msg").replaceAll("\\D", "");
		call("Member002Register", "phone", phone, "memberType", "1", "userName", "求职者" + phone.substring(7), "password", "123456",
				"password1", "123456", "smsCode", code);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.login(phone, "123456")).setup().visible().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().startsWith("求职者"), 10));
		return main;
	}

	/** Taps a view and opens the activity it starts. */
	static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return started(from, cls);
	}

	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(i), i != null && i.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, i).setup().visible();
	}

	/** Taps the first visible view under the activity's window that shows this text (a title bar menu, a tab). */
	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), TextView.class, text);
		assertTrue(text, v != null);
		v.performClick();
	}

	/** The first view of this class under root (with this text, unless null). */
	static <T extends View> T find(View root, Class<T> cls, String text) {
		if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), cls, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	static String key() {
		return MyApplication.sessionKey;
	}

	/** Waits until a toast with this text has been shown. */
	static boolean toast(String text) {
		return AppRun.until(() -> ShadowToast.showedToast(text), 10);
	}
}
