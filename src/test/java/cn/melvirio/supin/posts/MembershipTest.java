/*
 * Tests the member level screen and VIP purchase for a company account. grade builds a fresh level
 * screen and returns all of its texts once the company name is shown. pay picks a payment way and
 * returns the toast from the pay button. The purchase test checks the normal member's quotas, the
 * plan prices, the payment-way check and the agreement link, then lets both payment ways fail. It
 * then marks the order paid on the server and reads the level again. The second test checks that
 * the agreement link starts nothing while the server is down.
 */
package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.MyWebViewActivity;
import cn.melvirio.supin.ui.fourth.activity.MemberGradeActivity;
import stubserver.PayAdmin;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
	private static List<String> grade() {
		Activity a = Robolectric.buildActivity(MemberGradeActivity.class).setup().visible().get();
		// The texts are read only after the company name has arrived, so the level data has loaded
		// too.
		AppRun.until(() -> AppRun.texts(a.getWindow().getDecorView()).contains("六号测试科技"), 10);
		return AppRun.texts(a.getWindow().getDecorView());
	}

	private static String pay(Activity open, int way) {
		((RadioButton) open.findViewById(way)).setChecked(true);
		return Co.toast(open.findViewById(R.id.tv_pay));
	}

	@Test
	public void seeTheLevelAndBuyVip() throws Exception {
		Co.company("13911000401", "六号测试科技");
		AppRun.login("13911000401", "123456");
		List<String> level = grade();
		assertTrue(level.containsAll(Arrays.asList("普通会员", "1条/天", "10条/天", "0次/天", "3次/天", "50次/天", "开通会员")));
		Activity grade = Robolectric.buildActivity(MemberGradeActivity.class).setup().get();
		grade.findViewById(R.id.tv_open_member).performClick();
		Activity open = Co.next(grade);
		AppRun.until(() -> AppRun.texts(open.getWindow().getDecorView()).contains("6个月560.0元"), 10);
		assertTrue(AppRun.texts(open.getWindow().getDecorView()).containsAll(Arrays.asList("12个月980.0元", "3个月300.0元", "1个月120.0元")));
		assertEquals("请选择支付方式", Co.toast(open.findViewById(R.id.tv_pay)));
		open.findViewById(R.id.ll_detail).performClick();
		Intent terms = shadowOf(open).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertTrue(terms.getStringExtra("memberAgreement").contains("会员服务协议"));

		((RadioButton) open.findViewById(R.id.rb_month6)).setChecked(true);
		// Both payment ways end in failure toasts, and the screen stays open with the level
		// unchanged.
		assertEquals("生成预支付订单失败", pay(open, R.id.rb_wx_pay));
		assertEquals("支付失败", pay(open, R.id.rb_ali_pay));
		assertFalse(open.isFinishing());
		assertTrue(grade().contains("普通会员"));

		// The failed pay attempt leaves its order number in the screen's orderNum field. Marking
		// that order paid on the server turns the account into a VIP for the six months selected.
		PayAdmin.pay(AppRun.server(), ReflectionHelpers.getField(open, "orderNum"));
		level = grade();
		assertTrue(level.containsAll(Arrays.asList("VIP会员", "立即续费")));
		// Text index 3 is checked to start with today's date plus six months in ISO form.
		assertTrue(level.get(3).startsWith(java.time.LocalDate.now().plusMonths(6).toString()));
	}

	@Test
	public void theAgreementLinkWithoutTheAgreementStaysOnTheScreen() throws Exception {
		Activity grade = Robolectric.buildActivity(MemberGradeActivity.class).setup().get();
		// The server is brought back in finally, so a failed assertion does not leave it down for
		// later tests.
		AppRun.serverDown(true);
		try {
			grade.findViewById(R.id.tv_open_member).performClick();
			Activity open = Co.next(grade);
			open.findViewById(R.id.ll_detail).performClick();
			// Without an agreement from the server, the link starts no screen.
			assertNull(shadowOf(open).getNextStartedActivity());
		} finally {
			AppRun.serverDown(false);
		}
	}
}
