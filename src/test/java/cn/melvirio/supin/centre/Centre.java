package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;

/** The user-centre tests' steps: members made through the server, the mine tab after logging in through the app, screens and pictures. */
final class Centre {
	/** Calls the replacement server as another client of it would. */
	static JSONObject call(String name, String... kv) throws IOException {
		return AppRun.call(name, kv);
	}

	/** Registers a member of the type ("1" seeker, "2" company) with password 123456 and the recommender's promo code or "0". */
	static void register(String phone, String type, String name, String promo) throws IOException {
		String code = call("Member001GetSmsCode", "phone", phone, "type", "1").getString("Msg").replaceAll("\\D", "");
		JSONObject r = call("Member002Register", "phone", phone, "smsCode", code, "password", "123456", "password1", "123456", "userName", name,
				"recommendId", promo, "memberType", type, "photo", "");
		assertEquals(r.getString("Msg"), "200", r.getString("Code"));
	}

	/** A member registered with the promo code who makes a résumé and signs up for the positions. */
	static void applies(String phone, String promo, String... positions) throws IOException {
		register(phone, "1", "报名人" + phone.substring(9), promo);
		String key = session(phone, "123456");
		call("User015CreateResume", "sessionKey", key, "name", "报名人", "sex", "男", "birthday", "1990-01-01", "province", "110000", "city", "110100", "district", "110105",
				"educationId", "4", "status", "2", "expect", "仓管");
		for (String p : positions) assertEquals("200", call("Inter015ApplyPosition", "sessionKey", key, "id", p).getString("Code"));
	}

	static String promo(String phone) throws IOException {
		return call("User003GetRecommendCode", "sessionKey", session(phone, "123456")).getJSONArray("Data").getJSONObject(0).getString("Code");
	}

	static String session(String phone, String pwd) throws IOException {
		return AppRun.session(phone, pwd);
	}

	/** Logs in through the app's login screen and shows the mine tab once it has the member's data. */
	static MainActivity mine(String phone) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.login(phone, "123456")).setup().visible().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> !name.getText().toString().equals("点击登录"), 10));
		return main;
	}

	/** Clicks the view and opens the screen its click starts. */
	static <T extends Activity> T open(Activity from, int view, Class<T> cls) {
		from.findViewById(view).performClick();
		return open(from, cls);
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup().visible();
		OPEN.put(c.get(), c);
		return c.get();
	}

	private static final Map<Activity, ActivityController<?>> OPEN = new HashMap<>();

	/** The screen comes back to the front (after the one it started has closed). */
	static void resume(Activity a) {
		OPEN.get(a).pause().resume();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity from, Activity done) {
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** In the open upload dialog, picks from the album a plain picture of the colour. */
	static void pick(Activity a, int color) throws IOException {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(cn.melvirio.aframework.R.id.tv_upload_from_album).performClick();
		Intent pickIntent = shadowOf(a).getNextStartedActivity();
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		File f = File.createTempFile("pick", ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Waits for the toast. */
	static void toast(String text) {
		assertTrue("toast " + text + ", was " + ShadowToast.getTextOfLatestToast(),
				AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10));
	}

	/** The visible view showing exactly this text (e.g. a title bar menu). */
	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Writes a picture of the screen to target/centre-NAME.png. */
	static void shot(Activity a, String name) throws IOException {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/centre-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
