package cn.melvirio.supin.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.RegisterActivity1;
import cn.melvirio.supin.activity.RegisterActivity2;

/** Accounts tests' helper: typing, toasts, a picture to pick, and a member registered and logged in through the app's screens. */
final class Acc {
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the action and waits for the next toast; returns its text. */
	static String toast(Runnable action) {
		int n = ShadowToast.shownToastCount();
		action.run();
		assertTrue(AppRun.until(() -> ShadowToast.shownToastCount() > n, 10));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and waits for the next toast; returns its text. */
	static String clickToast(Activity a, int id) {
		return toast(() -> a.findViewById(id).performClick());
	}

	/** The class name of the next activity the given one started. */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Clicks "获取验证码" and reads the code the server tells in its reply (standing in for the SMS). */
	static String smsCode(Activity a) {
		String msg = clickToast(a, R.id.tv_getcode);
		assertTrue(msg, msg.startsWith("验证码已发送："));
		return msg.substring(msg.indexOf('：') + 1);
	}

	/** A small PNG in the app's cache, as a file Uri the pickers hand back. */
	static Uri picture(Activity a, int color) throws IOException {
		File f = new File(a.getCacheDir(), "pick" + color + ".png");
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return Uri.fromFile(f);
	}

	/** Registers from the login screen: phone, SMS code, password, referral, name, identity (0 seeker, 1 company), avatar. */
	static void register(String phone, String pwd, String referral, String name, int identity) throws IOException {
		AppRun.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		RegisterActivity1 r1 = Robolectric.buildActivity(RegisterActivity1.class, i).setup().get();
		type(r1, R.id.et_phone, phone);
		type(r1, R.id.et_code, smsCode(r1));
		type(r1, R.id.et_pwd, pwd);
		type(r1, R.id.et_confirm_pwd, pwd);
		type(r1, R.id.et_tuijguang_code, referral);
		r1.findViewById(R.id.tv_next).performClick();
		RegisterActivity2 r2 = Robolectric.buildActivity(RegisterActivity2.class, shadowOf(r1).getNextStartedActivity()).setup().get();
		type(r2, R.id.et_name, name);
		r2.findViewById(R.id.tv_select).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView)).setCurrentItem(identity);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		r2.findViewById(R.id.ll_upload_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_album).performClick();
		Intent pick = shadowOf(r2).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(r2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(r2, identity == 0 ? Color.BLUE : Color.RED)));
		assertEquals(View.VISIBLE, r2.findViewById(R.id.iv_user_avatar).getVisibility());
		assertEquals("注册成功", clickToast(r2, R.id.tv_finish));
		assertEquals(LoginActivity.class.getName(), next(r2));
	}

	/** Logs in through the login screen and opens the MainActivity it starts on the mine tab. */
	static MainActivity mine(String phone, String pwd) {
		Intent i = AppRun.login(phone, pwd);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i).setup().visible();
		((RadioGroup) c.get().findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		return c.get();
	}
}
