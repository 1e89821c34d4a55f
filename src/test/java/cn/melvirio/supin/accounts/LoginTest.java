/*
 * Covers login through LoginActivity. In the first test a company member reaches login from the
 * mine tab and comes back to see its company details. The second test checks the field checks and
 * the refusals when input is missing or wrong. After a successful login the first test checks the
 * toast, MainActivity.toJump set to 1, the login screen finishing, and the member type and session
 * key stored through SpUtils matching MyApplication.sessionKey.
 */
package cn.melvirio.supin.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void aCompanyLogsInFromTheMineTabAndSeesItsCompany() {
		AppRun.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = c.get();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		// When logged out, the settings row leads to the login screen instead of to settings.
		main.findViewById(R.id.ll_setting_more_next).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		Acc.type(login, R.id.et_phone, "13800000002");
		Acc.type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		// Login makes a network call, so the looper is pumped until the next activity has been
		// started.
		assertTrue(AppRun.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MainActivity.toJump);
		assertTrue(login.isFinishing());
		assertEquals("2", SpUtils.getData(login, "MemberType", ""));
		assertEquals(MyApplication.sessionKey, SpUtils.getData(login, "sessionKey", ""));
		// The intent is delivered to the same MainActivity. The tab is checked again before the
		// name is read; for a company member it reloads the company name and shows the enterprise
		// row instead of the personal one.
		c.pause().newIntent(shadowOf(login).getNextStartedActivity()).resume();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("北京明远科技有限公司"), 10));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_enterprise_data_next).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_person_data_next).getVisibility());
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		AppRun.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are caught before any request, so the toast can be read right after the
		// click without waiting.
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		Acc.type(login, R.id.et_phone, "13800000001");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		Acc.type(login, R.id.et_pwd, "654321");
		assertEquals("手机号或密码错误", Acc.clickToast(login, R.id.tv_login));
		// An unknown phone gets the same toast as a wrong password, and neither attempt starts an
		// activity.
		Acc.type(login, R.id.et_phone, "13969999999");
		assertEquals("手机号或密码错误", Acc.clickToast(login, R.id.tv_login));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// The close button finishes the login screen.
		login.findViewById(R.id.iv_close).performClick();
		assertTrue(login.isFinishing());
	}
}
