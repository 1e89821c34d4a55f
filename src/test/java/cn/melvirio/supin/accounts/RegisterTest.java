/*
 * Tests registration across RegisterActivity1 (phone, SMS code, passwords, referral) and
 * RegisterActivity2 (name, identity, avatar). The first test registers one member of each identity
 * through Acc.register and checks that each sees its own management row. The second opens the
 * agreement page. The third shows the order of the local checks and then the server's refusals,
 * including a 200 reply that is not JSON.
 */
package cn.melvirio.supin.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.AgreementActivity;
import cn.melvirio.supin.activity.RegisterActivity1;
import cn.melvirio.supin.activity.RegisterActivity2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
	@Test
	public void registersASeekerAndACompanyWhoThenLogIn() throws Exception {
		// Identity 0 is a job seeker and 1 a company; the seeker gives a referral code and the
		// company leaves it empty.
		Acc.register("13960000001", "pass01", "100001", "赵六", 0);
		Acc.register("13960000002", "pass02", "", "深圳新创科技有限公司", 1);
		MainActivity seeker = Acc.mine("13960000001", "pass01");
		TextView name = (TextView) seeker.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("赵六"), 10));
		// The seeker sees ll_notes_management_next, while the company sees
		// ll_recruit_management_next.
		assertEquals(View.VISIBLE, seeker.findViewById(R.id.ll_notes_management_next).getVisibility());
		MainActivity company = Acc.mine("13960000002", "pass02");
		TextView cname = (TextView) company.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> cname.getText().toString().equals("深圳新创科技有限公司"), 10));
		assertEquals(View.VISIBLE, company.findViewById(R.id.ll_recruit_management_next).getVisibility());
	}

	@Test
	public void readsTheUserAgreement() {
		AppRun.server();
		RegisterActivity1 r1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
		r1.findViewById(R.id.tv_agreement).performClick();
		Intent i = shadowOf(r1).getNextStartedActivity();
		assertEquals(AgreementActivity.class.getName(), i.getComponent().getClassName());
		AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, i).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The agreement is loaded with loadDataWithBaseURL, so the test waits for that call and
		// then checks its data rather than a URL.
		assertTrue(AppRun.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户协议"));
	}

	@Test
	public void registrationChecksItsFieldsAndTheServerRefusesWhatIsWrong() {
		AppRun.server();
		RegisterActivity1 r1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
		r1.findViewById(R.id.tv_getcode).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Each row holds a field id, the value typed into it and the toast expected on the next
		// click; the ids are kept as strings so every row fits one String array. Filling one field
		// per step shows the order of the checks: after the phone comes the code, then the
		// password, then the confirmation, then the mismatch.
		String[][] steps = {{"" + R.id.et_phone, "13960000003", "请先获取验证码"}, {"" + R.id.et_code, "000000", "请输入密码"},
				{"" + R.id.et_pwd, "abc123", "请再次输入密码"}, {"" + R.id.et_confirm_pwd, "abc124", "两次密码输入不一致"}};
		r1.findViewById(R.id.tv_next).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		for (String[] s : steps) {
			Acc.type(r1, Integer.parseInt(s[0]), s[1]);
			r1.findViewById(R.id.tv_next).performClick();
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}
		// A phone that is already registered is refused as soon as a code is requested.
		Acc.type(r1, R.id.et_phone, "13800000001");
		assertEquals("该手机号已注册", Acc.clickToast(r1, R.id.tv_getcode));
		Acc.type(r1, R.id.et_phone, "13960000003");
		// Correcting the confirmation lets the first screen pass; the code 000000 is only refused
		// by the server when finish is tapped on the second screen.
		Acc.type(r1, R.id.et_confirm_pwd, "abc123");
		r1.findViewById(R.id.tv_next).performClick();
		RegisterActivity2 r2 = Robolectric.buildActivity(RegisterActivity2.class, shadowOf(r1).getNextStartedActivity()).setup().get();
		r2.findViewById(R.id.tv_finish).performClick();
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		Acc.type(r2, R.id.et_name, "钱七");
		r2.findViewById(R.id.tv_finish).performClick();
		assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
		r2.findViewById(R.id.tv_select).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView)).setCurrentItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("我是个人，我想找工作", ((TextView) r2.findViewById(R.id.tv_select)).getText().toString());
		assertEquals("验证码错误", Acc.clickToast(r2, R.id.tv_finish));
		// A page that returns 200 but is not JSON makes finish fail with the generic toast.
		// serverDown(false) stops that page and points the app back at the server before the
		// assertion.
		AppRun.serverPage("<html>系统维护中</html>");
		String down = Acc.clickToast(r2, R.id.tv_finish);
		AppRun.serverDown(false);
		assertEquals("提交注册信息，请稍后重试！", down);
	}
}
