/*
 * Drives interview invitations from a company to a job seeker and checks what the seeker then
 * sees. Data is made straight on the server: a company, a seeker with a résumé, a position with a
 * notice template, and an application. The company invites either from the résumé page reached
 * through the discover tab or through its applicant list, and always finishes in the template
 * picker, whose result is fed back by hand. seekerSees then opens the app as the seeker and joins
 * the texts of the application list and the message list.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MwssageNoticeActivity;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesActivity;

/** Job 52: a company invites a candidate to an interview with a notice template; the job seeker sees it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteTest {
	/**
	 * The template body: the picker row is found by it, and the seeker's message must end with it.
	 */
	private static final String NOTICE = "请于周五上午九点到公司面试。";

	/** A position of the company, with the template it invites with; returns the position id. */
	private static String position(String key, String title) throws Exception {
		Co.api("Com008EditNotifyTemplate", "sessionKey", key, "id", "0", "title", "面试通知", "contentInfo", NOTICE);
		JSONObject r = Co.api("Com011EditPosition", "sessionKey", key, "id", "0", "positionType", "2", "title", title, "salaryId", "5", "provinceId", "110000",
				"cityId", "110100", "districtId", "110108", "age", "20-40", "nums", "2", "signUpCash", "0", "recommendCash", "0", "recruitPhone", "01088886666");
		// Code must be "200"; the reply's Msg becomes the failure message.
		assertEquals(r.getString("Msg"), "200", r.getString("Code"));
		// The new position's id is not read from the edit reply but looked up by title in the
		// first page of up to 50 positions, so titles must be unique there; when none matches, the
		// helper fails with the title.
		for (Object o : Co.api("Com010GetComPosition", "sessionKey", key, "pageIndex", "1", "pageSize", "50").getJSONArray("Data").getJSONObject(0).getJSONArray("DataList"))
			if (((JSONObject) o).getString("Title").equals(title)) return ((JSONObject) o).getString("Id");
		throw new AssertionError(title);
	}

	/** Picks the template in the picker the screen started and hands its result back. */
	private static void pick(Activity from) {
		// Taken from the screen that started the picker, so the caller must have just tapped its
		// invite button.
		Intent i = shadowOf(from).getNextStartedActivity();
		MyFragmentActivity picker = Robolectric.buildActivity(MyFragmentActivity.class, i).setup().visible().get();
		ListView l = Co.list(picker.getWindow().getDecorView());
		// Waits until a row after the first shows the notice text.
		assertTrue(AppRun.until(() -> l.getAdapter() != null && Co.row(l, NOTICE) > 0, 10));
		Co.click(l, Co.row(l, NOTICE));
		// Choosing a row must finish the picker.
		assertTrue(picker.isFinishing());
		// Activities built by hand are not linked, so the picker's result code and intent are
		// handed back to the caller here.
		shadowOf(from).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The list of the first tab (all). */
	private static ListView all(NotesActivity a) {
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id plus ":" plus
		// the item id, so this is the page for item 0.
		return Co.list(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mLazyViewPager + ":0").getView());
	}

	private static String seekerSees(String phone) {
		MainActivity main = Co.mine(phone);
		main.findViewById(R.id.ll_apply_for_job_management_next).performClick();
		NotesActivity notes = Co.next(main, NotesActivity.class);
		ListView l = all(notes);
		// The result is ignored; the caller's assertion on the joined text catches a list that
		// never filled.
		Co.rows(l, 2);
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab3);
		// The condition never holds, so this only waits out the timeout before the message entry
		// on tab 3 is tapped.
		AppRun.until(() -> false, 1);
		main.findViewById(R.id.ll_message1).performClick();
		MwssageNoticeActivity msgs = Co.next(main, MwssageNoticeActivity.class);
		ListView m = Co.list(msgs.getWindow().getDecorView());
		Co.rows(m, 2);
		// Joined with " | " so one contains check can span both lists and a failure message shows
		// both.
		return Co.texts(l) + " | " + Co.texts(m);
	}

	@Test
	public void companyInvitesFromTheResumePage() throws Exception {
		String company = Co.member("13910052001", "2", "星河测试有限公司"), seeker = Co.seeker("13910052002", "吴桐", "男", "1994-07-07", "4");
		Co.api("Inter015ApplyPosition", "sessionKey", seeker, "id", position(company, "测试主管"));
		ResumeDetailActivity a = Co.resume("13910052001", "吴桐");
		a.findViewById(R.id.tc_commit).performClick();
		pick(a);
		// The toast confirms the invitation before the seeker's side is checked.
		assertTrue(AppRun.until(() -> "面试邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 10));

		String seen = seekerSees("13910052002");
		// The message must combine the company name, the position title in quotes and the notice
		// body.
		assertTrue(seen, seen.contains("测试主管") && seen.contains("邀请面试") && seen.contains("星河测试有限公司邀请您参加“测试主管”面试：" + NOTICE));
	}

	@Test
	public void companyInvitesAReceivedResume() throws Exception {
		String company = Co.member("13910052011", "2", "云帆测试有限公司"), seeker = Co.seeker("13910052012", "郑好", "女", "1997-01-09", "5");
		String job = position(company, "运维工程师");
		Co.api("Inter015ApplyPosition", "sessionKey", seeker, "id", job);
		// Built for the login it performs, so the NotesActivity opened directly below runs as the
		// company.
		Co.main("13910052011");
		// Extras type 2, status 0 and the position id; the same intent is reused below to build a
		// fresh screen.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class)
				.putExtra("type", 2).putExtra("status", 0).putExtra("id", job);
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, open).setup().visible().get();
		ListView l = all(notes);
		assertTrue(Co.rows(l, 2));
		// The applicant is on row 1; row 0 holds some other row.
		Co.text(l.getAdapter().getView(1, null, l), "查看简历").performClick();
		ResumeDetailActivity r = Co.next(notes, ResumeDetailActivity.class);
		AppRun.until(() -> AppRun.texts(r.getWindow().getDecorView()).toString().contains("郑好"), 10);

		// A fresh screen reloads the list after the résumé was viewed, and row 1 is then expected
		// to offer 邀请面试.
		notes = Robolectric.buildActivity(NotesActivity.class, open).setup().visible().get();
		ListView l2 = all(notes);
		AppRun.until(() -> l2.getAdapter().getCount() == 2 && Co.text(l2.getAdapter().getView(1, null, l2), "邀请面试") != null, 10);
		assertTrue(Co.texts(l2), Co.text(l2.getAdapter().getView(1, null, l2), "邀请面试") != null);
		Co.text(l2.getAdapter().getView(1, null, l2), "邀请面试").performClick();
		pick(notes);
		// After the invitation, row 1 must still show 邀请面试 and no row may show 已查看.
		AppRun.until(() -> AppRun.texts(l2.getAdapter().getView(1, null, l2)).contains("邀请面试") && !Co.texts(l2).contains("已查看"), 10);
		assertTrue(Co.texts(l2), AppRun.texts(l2.getAdapter().getView(1, null, l2)).contains("邀请面试") && !Co.texts(l2).contains("已查看"));
		Co.shot(notes.getWindow(), "received");

		String seen = seekerSees("13910052012");
		assertTrue(seen, seen.contains("运维工程师") && seen.contains("邀请面试") && seen.contains("云帆测试有限公司邀请您参加“运维工程师”面试：" + NOTICE));
	}

	@Test
	public void anInviteFromAnApplicantsResumeIsForThatPosition() throws Exception {
		String company = Co.key("13800000002"), seeker = Co.seeker("13910052021", "冯远", "男", "1993-03-03", "5");
		String first = position(company, "前端工程师"), second = position(company, "后端工程师");
		Co.api("Inter015ApplyPosition", "sessionKey", seeker, "id", first);
		// Keeps the two applications at least 1.1 seconds apart.
		Thread.sleep(1100);
		Co.api("Inter015ApplyPosition", "sessionKey", seeker, "id", second);
		Co.main("13800000002");
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotesActivity.class)
				.putExtra("type", 2).putExtra("status", 0).putExtra("id", first)).setup().visible().get();
		ListView l = all(notes);
		assertTrue(Co.rows(l, 2));
		Co.text(l.getAdapter().getView(1, null, l), "查看简历").performClick();
		ResumeDetailActivity r = Co.next(notes, ResumeDetailActivity.class);
		AppRun.until(() -> AppRun.texts(r.getWindow().getDecorView()).toString().contains("冯远"), 10);
		// The résumé was reached through the applicants of the first position, while the second
		// application is the later one.
		r.findViewById(R.id.tc_commit).performClick();
		pick(r);
		assertTrue(AppRun.until(() -> "面试邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 10));
		String seen = seekerSees("13910052021");
		// Both positions are deleted before the final check, so they are removed even when that
		// check fails.
		Co.api("Com012DeletePosition", "sessionKey", company, "id", first);
		Co.api("Com012DeletePosition", "sessionKey", company, "id", second);
		// The invitation must name the position whose applicant list led to the résumé, not the
		// one applied to later.
		assertTrue(seen, seen.contains("邀请您参加“前端工程师”面试"));
	}
}
