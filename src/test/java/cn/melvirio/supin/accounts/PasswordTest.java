/*
 * Tests the two password screens. ForgetPwdActivity, reached from login, resets a password using
 * the phone and an SMS code. ChangePwdActivity, reached from settings, needs the old password.
 * Each success path registers a fresh member through Acc.register, changes its password, and
 * proves it with AppRun.login returning null for the old password and an intent for the new one.
 * The third test walks through the local field checks in the order the screens apply them, then
 * through the server's refusals.
 */
package cn.melvirio.supin.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ChangePwdActivity;
import cn.melvirio.supin.activity.ForgetPwdActivity;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.SeetingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordTest {
	/**
	 * Opens the forget screen the way a user would, so it gets the intent the login screen builds.
	 */
	private static ForgetPwdActivity forget() {
		AppRun.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		return Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/**
	 * Logs in, taps the mine tab's settings row and opens the change screen from settings; the
	 * member must already be able to log in with pwd.
	 */
	private static ChangePwdActivity change(String phone, String pwd) {
		MainActivity main = Acc.mine(phone, pwd);
		main.findViewById(R.id.ll_setting_more_next).performClick();
		SeetingActivity set = Robolectric.buildActivity(SeetingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		set.findViewById(R.id.tv_change_pwd).performClick();
		return Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
	}

	@Test
	public void resetsAForgottenPasswordThenLogsInWithTheNewOne() throws Exception {
		// Each test uses its own phone number because the server's store lasts for the whole JVM,
		// and a repeated number would already be registered.
		Acc.register("13960000011", "old111", "", "孙八", 0);
		ForgetPwdActivity f = forget();
		Acc.type(f, R.id.et_phone, "13960000011");
		Acc.type(f, R.id.et_code, Acc.smsCode(f));
		Acc.type(f, R.id.et_pwd, "new111");
		Acc.type(f, R.id.et_confirm_pwd, "new111");
		assertEquals("修改成功", Acc.clickToast(f, R.id.tv_commit));
		assertEquals(LoginActivity.class.getName(), Acc.next(f));
		assertTrue(f.isFinishing());
		assertNull(AppRun.login("13960000011", "old111"));
		assertNotNull(AppRun.login("13960000011", "new111"));
	}

	@Test
	public void changesThePasswordFromTheSettings() throws Exception {
		Acc.register("13960000012", "old222", "", "周九", 1);
		ChangePwdActivity c = change("13960000012", "old222");
		Acc.type(c, R.id.et_old_pwd, "old222");
		Acc.type(c, R.id.et_new_pwd, "new222");
		Acc.type(c, R.id.et_confirm_pwd, "new222");
		assertEquals("密码修改成功", Acc.clickToast(c, R.id.tv_commit));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());
		assertNull(AppRun.login("13960000012", "old222"));
		assertNotNull(AppRun.login("13960000012", "new222"));
	}

	@Test
	public void passwordScreensCheckTheirFieldsAndShowTheServersRefusal() {
		ForgetPwdActivity f = forget();
		// These checks run before any request: first a missing phone, then a commit made before a
		// code was requested.
		f.findViewById(R.id.tv_getcode).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		Acc.type(f, R.id.et_phone, "13969999998");
		assertEquals("该手机号未注册", Acc.clickToast(f, R.id.tv_getcode));
		f.findViewById(R.id.tv_commit).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		Acc.type(f, R.id.et_phone, "13800000001");
		// This code was never sent. The passwords are still mismatched at this point, so the local
		// mismatch check answers before the server sees the code.
		Acc.type(f, R.id.et_code, "000000");
		Acc.type(f, R.id.et_pwd, "123456");
		Acc.type(f, R.id.et_confirm_pwd, "1234567");
		f.findViewById(R.id.tv_commit).performClick();
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		Acc.type(f, R.id.et_confirm_pwd, "123456");
		assertEquals("验证码错误", Acc.clickToast(f, R.id.tv_commit));
		// With the server unreachable, the same commit gives the generic failure toast. The server
		// is brought back before the assertion, so a failure here does not leave it down for later
		// tests.
		AppRun.serverDown(true);
		String down = Acc.clickToast(f, R.id.tv_commit);
		AppRun.serverDown(false);
		assertEquals("修改密码失败，请稍后重试！", down);

		ChangePwdActivity c = change("13800000001", "123456");
		c.findViewById(R.id.tv_commit).performClick();
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		// A wrong old password passes every local check and is refused only by the server, and the
		// screen stays open.
		Acc.type(c, R.id.et_old_pwd, "wrong1");
		Acc.type(c, R.id.et_new_pwd, "123456");
		c.findViewById(R.id.tv_commit).performClick();
		assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
		Acc.type(c, R.id.et_confirm_pwd, "1234567");
		c.findViewById(R.id.tv_commit).performClick();
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		Acc.type(c, R.id.et_confirm_pwd, "123456");
		assertEquals("原密码错误", Acc.clickToast(c, R.id.tv_commit));
		assertTrue(!c.isFinishing());
	}
}
