package cn.melvirio.supin.talent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.ui.second.SecondFragment;

/** Test data made as a job seeker would (straight to the server), the company's main screen, and pictures. */
final class Co {
	/** One call to the replacement server with name/value pairs. */
	static JSONObject api(String name, String... kv) throws Exception {
		return AppRun.call(name, kv);
	}

	/** Registers a member (1 seeker, 2 company) and returns its session key. */
	static String member(String phone, String type, String name) throws Exception {
		String code = api("Member001GetSmsCode", "phone", phone, "type", "1").getString("Msg").replaceAll("\\D", "");
		api("Member002Register", "phone", phone, "memberType", type, "userName", name, "password", "123456", "password1", "123456", "smsCode", code);
		return key(phone);
	}

	static String key(String phone) throws Exception {
		return AppRun.session(phone, "123456");
	}



	/** A job seeker with an open résumé in Beijing; returns the session key. */
	static String seeker(String phone, String name, String sex, String birthday, String education) throws Exception {
		String key = member(phone, "1", name);
		api("User015CreateResume", "sessionKey", key, "name", name, "sex", sex, "nation", "汉族", "birthday", birthday, "province", "110000",
				"city", "110100", "district", "110108", "educationId", education, "status", "2", "expect", "测试工程师");
		return key;
	}

	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	/** Logs in through the app and opens the main screen it starts. */
	static MainActivity main(String phone) {
		Intent i = AppRun.login(phone, "123456");
		return Robolectric.buildActivity(MainActivity.class, i).setup().visible().get();
	}

	/** The intent that next() opened last. */
	static Intent started;

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		started = shadowOf(from).getNextStartedActivity();
		return cls.cast(Robolectric.buildActivity(cls, started).setup().visible().get());
	}

	/** The first shown list under root. */
	static ListView list(View root) {
		if (root instanceof ListView) return (ListView) root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				ListView l = list(((android.view.ViewGroup) root).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	static boolean rows(ListView l, int n) {
		return AppRun.until(() -> l.getAdapter() != null && l.getAdapter().getCount() >= n, 10);
	}

	/** The texts of all rows. */
	static String texts(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) sb.append(AppRun.texts(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	/** The index of the first row showing the text, or -1. */
	static int row(ListView l, String text) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (AppRun.texts(l.getAdapter().getView(i, null, l)).toString().contains(text)) return i;
		return -1;
	}

	/** From the company's discover tab, the résumé page of the row showing the text. */
	static ResumeDetailActivity resume(String phone, String text) {
		SecondFragment.cityId = "0";
		MainActivity main = main(phone);
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab2);
		ListView l = list(main.getSupportFragmentManager().getFragments().get(1).getView());
		AppRun.until(() -> l.getAdapter() != null && row(l, text) >= 0, 10);
		click(l, row(l, text));
		ResumeDetailActivity a = next(main, ResumeDetailActivity.class);
		AppRun.until(() -> ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString().contains(text), 10);
		return a;
	}

	/** The call dialog, once it shows. */
	static android.app.Dialog callDialog() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.ok) != null ? d : null;
	}

	/** The visible view under root whose text is the given one. */
	static View text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = text(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** The main screen's "mine" tab. */
	static MainActivity mine(String phone) {
		MainActivity main = main(phone);
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		AppRun.until(() -> false, 1);
		return main;
	}

	static void click(ListView l, int i) {
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** Writes a picture of the window to target/job10-NAME.png. */
	static void shot(android.view.Window w, String name) throws Exception {
		View v = w.getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/job10-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
