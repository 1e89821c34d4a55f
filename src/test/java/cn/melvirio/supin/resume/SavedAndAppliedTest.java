/*
 * Tests the seeker's saved-jobs screen and the application tracker. The saved helper logs a seeker
 * in, sets a fixed location, saves jobs through the server and opens the saved list. rows and
 * radiosShown read only the children currently laid out, while tabRows builds every adapter row of
 * a pager tab found by its FragmentPagerAdapter tag. The application test seeds applications, a
 * company viewing one résumé and an invitation for another. It then checks each tab, a click
 * through to job details, and that a recreated activity lists its current tab again.
 */
package cn.melvirio.supin.resume;

import static cn.melvirio.supin.resume.Seeker.call;
import static cn.melvirio.supin.resume.Seeker.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MyCollectActivity;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.ui.fourth.activity.NotesActivity;

/** Jobs 36 and 46: saved jobs, and the applications in their four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedAndAppliedTest {
	/** The rows on screen of a list (its header left out), each as its visible texts. */
	private static List<List<String>> rows(ListView l) {
		List<List<String>> out = new ArrayList<>();
		// Only laid-out children are read, so rows scrolled off screen are missed; the lists here
		// hold at most three rows.
		for (int i = l.getHeaderViewsCount(); i < l.getChildCount(); i++) out.add(AppRun.texts(l.getChildAt(i)));
		return out;
	}

	private static boolean radiosShown(ListView l, boolean shown) {
		for (int i = l.getHeaderViewsCount(); i < l.getChildCount(); i++) {
			// Stops at the first row whose radio visibility differs from the wanted state; a list
			// with no rows passes.
			if ((l.getChildAt(i).findViewById(R.id.iv_select_state).getVisibility() == View.VISIBLE) != shown) return false;
		}
		return true;
	}

	private static MyCollectActivity saved(String phone, String... jobs) {
		MainActivity main = Seeker.login(phone);
		// A location is set before the list opens so each row can show a distance, which the check
		// below expects in km.
		MyApplication.latitude = 39.9;
		MyApplication.longitude = 116.4;
		for (String id : jobs) call("Inter014CollectionPosition", "sessionKey", key(), "method", "1", "id", id);
		return Seeker.open(main, R.id.ll_my_collect_next, MyCollectActivity.class).get();
	}

	private static ListView list(Activity a) {
		return (ListView) Seeker.find(a.getWindow().getDecorView(), ListView.class, null);
	}

	@Test
	public void savedJobsAreListedSelectedDeletedAndOpened() {
		MyCollectActivity saved = saved("13980000021", "p1", "p2", "p3");
		ListView l = list(saved);
		assertTrue(AppRun.until(() -> rows(l).size() == 3, 10));
		// The row is found by title because the server's order isn't fixed.
		List<String> first = rows(l).stream().filter(r -> r.get(0).equals("Android开发工程师")).findFirst().get();
		// The last text must end in a distance such as "| 1.2km".
		assertTrue(first.toString(), first.contains("就业补贴500元 | 推荐奖金300元") && first.get(first.size() - 1).matches(".* \\| [0-9.]+km"));
		Seeker.tap(saved, "编辑");
		assertTrue(AppRun.until(() -> radiosShown(l, true), 5));
		assertEquals(View.VISIBLE, saved.findViewById(R.id.ll_button).getVisibility());
		// The first row's title is noted so its removal can be checked after the delete.
		String gone = rows(l).get(0).get(0);
		l.getChildAt(l.getHeaderViewsCount()).findViewById(R.id.iv_select_state).performClick();
		saved.findViewById(R.id.tv_delete).performClick();
		assertTrue(Seeker.toast("删除成功"));
		// Deleting the selected row leaves the other two.
		assertTrue(AppRun.until(() -> rows(l).size() == 2, 10));
		assertTrue(rows(l).stream().noneMatch(r -> r.get(0).equals(gone)));

		saved.findViewById(R.id.tv_select_all).performClick();
		// The first select-all tap checks the second row's radio; the second tap is made before
		// leaving edit mode.
		assertTrue(AppRun.until(() -> ((RadioButton) l.getChildAt(l.getHeaderViewsCount() + 1).findViewById(R.id.iv_select_state)).isChecked(), 5));
		saved.findViewById(R.id.tv_select_all).performClick();
		Seeker.tap(saved, "完成");
		assertTrue(AppRun.until(() -> radiosShown(l, false), 5));
		String title = rows(l).get(1).get(0);
		l.getChildAt(l.getHeaderViewsCount() + 1).performClick();
		Intent job = shadowOf(saved).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), job.getComponent().getClassName());
		// Each seeded id belongs to one title, so the expected id is picked from the title
		// clicked.
		assertEquals(title, title.equals("Android开发工程师") ? "p1" : title.equals("客服专员") ? "p2" : "p3", job.getStringExtra("id"));
	}

	@Test
	public void applicationsAreTrackedInTheirTabs() throws Exception {
		MainActivity main = Seeker.login("13980000022");
		call("User015CreateResume", "sessionKey", key(), "name", "林五", "sex", "男", "nation", "汉族", "birthday", "1994-02-02", "province", "110000",
				"city", "110100", "district", "110101", "educationId", "5", "status", "1", "expect", "客服");
		// resume holds the seeker's résumé id, which the company call below needs.
		String seeker = key(), resume = call("User013GetResumeBaseData", "sessionKey", seeker).getJSONArray("Data").getJSONObject(0).getString("Id");
		for (String id : new String[] {"p1", "p2", "p3"}) call("Inter015ApplyPosition", "sessionKey", seeker, "id", id);
		String company = AppRun.session("13800000002", "123456");
		// The company views the résumé for p1, so that application should move to the viewed tab.
		call("Inter028GetResumeInfo", "sessionKey", company, "id", resume, "positionId", "p1");
		JSONArray all = call("User030GetUserSignRecord", "sessionKey", seeker, "tag", "1", "pageIndex", "1", "pageSize", "10").getJSONArray("Data")
				.getJSONObject(0).getJSONArray("DataList");
		for (Object o : all) {
			// Only the p2 application is picked by its PositionId and gets an invitation.
			if (((JSONObject) o).getString("PositionId").equals("p2"))
				call("Com017ComInviteInterview", "sessionKey", company, "id", ((JSONObject) o).getString("Id"), "contents", "请于周一上午面试");
		}

		ActivityController<NotesActivity> c = Seeker.open(main, R.id.ll_apply_for_job_management_next, NotesActivity.class);
		NotesActivity apps = c.get();
		String[][] tabs = {{"全部", "投递时间"}, {"已投递", "周末服务员"}, {"已查看", "Android开发工程师"}, {"邀请面试", "客服专员"}};
		int[] buttons = {R.id.btn_order1, R.id.btn_order2, R.id.btn_order3, R.id.btn_order4};
		for (int i = 0; i < 4; i++) {
			int tab = i;
			((RadioButton) apps.findViewById(buttons[i])).setChecked(true);
			// Idling the main looper for a second lets the tab switch and its page load run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Tabs 1 to 3 pass when their first row holds the state and the expected title; tab 0
			// may also pass on having three rows, since its first row depends on order.
			assertTrue(AppRun.until(() -> !tabRows(apps, tab).isEmpty() && tabRows(apps, tab).get(0).containsAll(List.of(tabs[tab][0], tabs[tab][1]))
					|| tab == 0 && tabRows(apps, tab).size() == 3, 10));
			// Tab 0 lists all three applications and each other tab exactly one.
			assertEquals(tabRows(apps, tab).toString(), tab == 0 ? 3 : 1, tabRows(apps, tab).size());
		}
		// Tab 3's fragment comes from the pager's adapter; its first data row is the invited p2
		// application.
		ListView l = list(((FragmentPagerAdapter) ((ViewPager) apps.findViewById(R.id.mLazyViewPager)).getAdapter()).getItem(3).getView());
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).performClick();
		Intent job = shadowOf(apps).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), job.getComponent().getClassName());
		assertEquals("p2", job.getStringExtra("id"));

		// recreate rebuilds the activity; whichever page the pager then shows must load its list
		// again.
		NotesActivity again = c.recreate().get();
		int shown = ((ViewPager) again.findViewById(R.id.mLazyViewPager)).getCurrentItem();
		assertTrue("the recreated tab lists its applications", AppRun.until(() -> !tabRows(again, shown).isEmpty() && tabRows(again, shown).get(0).contains(tabs[shown][1]), 10));
	}

	private static ListView list(View v) {
		return Seeker.find(v, ListView.class, null);
	}

	/** The rows of a tab's list, each as its visible texts. */
	private static List<List<String>> tabRows(NotesActivity a, int tab) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mLazyViewPager + ":" + tab);
		// A missing fragment, view or list yields an empty result, so callers can poll until the
		// page exists.
		View page = f == null ? null : f.getView();
		ListView l = page == null ? null : list(page);
		List<List<String>> out = new ArrayList<>();
		// Headers and footers are skipped by adapter position.
		for (int i = l == null ? 0 : l.getHeaderViewsCount(); l != null && i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
			out.add(AppRun.texts(l.getAdapter().getView(i, null, l)));
		return out;
	}


	@Test
	public void deletingNothingIsRefused() {
		MyCollectActivity saved = saved("13980000023", "p4");
		ListView l = list(saved);
		assertTrue(AppRun.until(() -> rows(l).size() == 1, 10));
		Seeker.tap(saved, "编辑");
		saved.findViewById(R.id.tv_delete).performClick();
		// With nothing selected, the delete is refused.
		assertEquals("请选择要删除的收藏信息", ShadowToast.getTextOfLatestToast());
		saved.findViewById(R.id.tv_select_all).performClick();
		saved.findViewById(R.id.tv_delete).performClick();
		assertTrue(Seeker.toast("删除成功"));
		// Deleting the only saved job leaves the list empty, and the screen reports that there is
		// no data.
		assertTrue(Seeker.toast("暂无数据"));
		// The list's parent is the pull-to-refresh view passed to AppRun.pullFails.
		AppRun.pullFails((PullToRefreshBase<?>) l.getParent());
	}
}
