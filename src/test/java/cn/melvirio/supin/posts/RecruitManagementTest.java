/*
 * Checks the company's posted-jobs screen. Each test creates a company and its posts through
 * server calls, opens the list and works its row buttons: top, refresh, delete, view applications,
 * edit and details. The VIP company gets its remaining counts in toasts and dialogs, while the
 * ordinary member is told its daily quota is used up. The title helper reads a row's job name. The
 * started helper clicks a view in a row and returns the intent Robolectric recorded for the
 * activity that click started.
 */
package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.ui.fourth.activity.AddRecruitManagementActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesActivity;

@RunWith(RobolectricTestRunner.class)
public class RecruitManagementTest {
	private static String title(ListView l, int i) {
		return ((TextView) Co.row(l, i).findViewById(R.id.tv_work_name)).getText().toString();
	}

	private static Intent started(Activity a, View row, int id) {
		row.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what its
		// own click started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void manageThePostedJobs() throws Exception {
		String key = Co.company("13911000001", "一号测试科技");
		Co.vip(key);
		Co.post(key, "Java开发", "6");
		Co.post(key, "前台文员", "3");
		String java = Co.id(key, "Java开发");
		Co.call("Inter015ApplyPosition", "sessionKey", Co.session("13800000003"), "id", java);
		MainActivity main = Co.mine("13911000001");
		main.findViewById(R.id.ll_recruit_management_next).performClick();
		Activity posts = Co.next(main);
		ListView l = Co.list(posts.getWindow().getDecorView());
		assertTrue(AppRun.until(() -> Co.rows(l) == 2, 10));
		// The server's order of the two posts isn't fixed, so j is the Java post's index and 1 - j
		// the other's.
		int j = title(l, 0).equals("Java开发") ? 0 : 1;
		assertEquals("5000-8000", ((TextView) Co.row(l, j).findViewById(R.id.tv_work_money)).getText().toString());
		// Only the post that received an application shows the red marker.
		assertEquals(View.VISIBLE, Co.row(l, j).findViewById(R.id.iv_red).getVisibility());
		assertEquals(View.INVISIBLE, Co.row(l, 1 - j).findViewById(R.id.iv_red).getVisibility());

		assertEquals("置顶成功，今日剩余2次", Co.toast(Co.row(l, 1 - j).findViewById(R.id.tv_top)));
		// Putting the other post on top moves it to row 0, leaving the Java post at row 1.
		assertTrue(AppRun.until(() -> title(l, 0).equals("前台文员"), 10));
		// Row 1 is the Java post here, so the refresh acts on it.
		Co.row(l, 1).findViewById(R.id.tv_refresh).performClick();
		assertTrue(AppRun.texts(Co.dialog()).contains("刷新成功，今日剩余9次"));
		Co.text(Co.dialog(), "确定").performClick();
		// Row 0 is still the topped post, so deleting it must leave only the Java post.
		assertEquals("删除成功", Co.toast(Co.row(l, 0).findViewById(R.id.tv_address_delete)));
		assertTrue(AppRun.until(() -> Co.rows(l) == 1 && title(l, 0).equals("Java开发"), 10));

		Intent look = started(posts, Co.row(l, 0), R.id.tv_look);
		assertEquals(NotesActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(java, look.getStringExtra("id"));
		assertEquals(2, look.getIntExtra("type", 0));
		Intent edit = started(posts, Co.row(l, 0), R.id.tv_address_edit);
		assertEquals(AddRecruitManagementActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(java, edit.getStringExtra("recruitManagmentId"));
		Intent detail = started(posts, Co.row(l, 0), R.id.ll);
		assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(java, detail.getStringExtra("id"));
	}

	@Test
	public void anOrdinaryMemberRunsOutOfTopsAndRefreshes() throws Exception {
		// A single non-VIP post: topping is refused at once, one refresh succeeds with none left,
		// and a second refresh is refused.
		String key = Co.company("13911000002", "一号乙测试科技");
		Co.post(key, "厨师", "5");
		AppRun.login("13911000002", "123456");
		Activity posts = Co.posts();
		ListView l = Co.list(posts.getWindow().getDecorView());
		assertEquals("今日置顶职位次数已用完，开通VIP会员可获得更多次数", Co.toast(Co.row(l, 0).findViewById(R.id.tv_top)));
		Co.row(l, 0).findViewById(R.id.tv_refresh).performClick();
		assertTrue(AppRun.texts(Co.dialog()).contains("刷新成功，今日剩余0次"));
		assertEquals("今日刷新职位次数已用完，开通VIP会员可获得更多次数", Co.toast(Co.row(l, 0).findViewById(R.id.tv_refresh)));
	}
}
