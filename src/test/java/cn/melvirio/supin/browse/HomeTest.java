/*
 * Drives the app's main screen and the screens it opens under Robolectric, checking what a user
 * sees and which activities each tap starts. The areas covered are the home rows and banner, city
 * picking, the hotline, search history, the second tab's sort and filter, a company's own zone
 * screen, and a located city with no listings. Most tests start through home(), which calls
 * AppRun.server(), builds MainActivity, keeps its controller in c and waits until the first
 * fragment's list has rows. rows() reads titles by building each adapter row anew, and
 * JobDetailTest reuses it. Each started intent is captured from the shadow and, where needed,
 * built into its activity by hand.
 */
package cn.melvirio.supin.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cn.melvirio.aframework.widget.side.SideBar;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.CompanyMainActivity;
import cn.melvirio.supin.activity.SearchActivity;
import cn.melvirio.supin.activity.SearchResultActivity;
import cn.melvirio.supin.activity.SwitchCityActivity;
import cn.melvirio.supin.weight.slide.Sort;

/** Jobs 25 to 29: the home tab (list, city, hotline, search, zones) and the discover tab's sort and filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The MainActivity under test, set by home(m) or directly by tests that build or launch it
	 * themselves; banner() and the intent checks read it.
	 */
	private MainActivity main;
	/**
	 * Controller of the activity built by home(); only home() sets it, so a test that drives
	 * lifecycle steps through it must start with home() rather than home(AppRun.launch()).
	 */
	private ActivityController<MainActivity> c;

	/** The main screen's home tab, once the list of the located city has come. */
	private View home(MainActivity m) {
		// Stored before the wait so banner() and the tests reach the same activity.
		main = m;
		// Fragment 0 of the support fragment manager is taken as the home tab; its view holds the
		// list, city label, pull view and buttons.
		View home = main.getSupportFragmentManager().getFragments().get(0).getView();
		// Fails the test if no row has appeared within the limit of 20 passed to AppRun.until.
		assertTrue(AppRun.until(() -> rows(home).size() > 0, 20));
		return home;
	}

	private View home() {
		AppRun.server();
		// setup() runs create, start and resume, and visible() attaches the window so views are
		// measured and clicks and scrolling act on real sizes.
		c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		return home(c.get());
	}

	/** The titles of the job rows of a list (each row's first text). */
	static List<String> rows(View root) {
		return rows((ListView) root.findViewById(R.id.listview));
	}

	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// The adapter is read on every pass, so a null adapter yields an empty list instead of an
		// exception. getView(i, null, list) builds each row fresh, so rows off screen are counted
		// too.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
			// Rows without a tv_name view are skipped, so an index in the result equals the
			// adapter position only while every row has one.
			if (name != null)
				out.add(name.getText().toString());
		}
		return out;
	}

	private static View row(View root, int i) {
		// Builds row i fresh; performClick on it runs the listener set on the row view itself,
		// which differs from the ListView's item click used in aCompanyOpensAZoneOnItsOwnScreen.
		ListView list = (ListView) root.findViewById(R.id.listview);
		return list.getAdapter().getView(i, null, list);
	}

	/** A pull down while every request fails, then while offline: each ends its spinner and loading dialog. */
	private static void failedPullsEnd(PullToRefreshBase<?> pull) {
		AppRun.pullFails(pull);
		// Checks every dialog shown so far in the test, not only the latest, so a loading dialog
		// left open by either failed pull fails the test.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void homeShowsBannersAndJobsOfTheCityPagesAndGoesBackToTop() {
		// Built through AppRun.launch() rather than home(), so c is not set in this test.
		View home = home(AppRun.launch());
		assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		List<String> jobs = rows(home);
		assertEquals("Android开发工程师", jobs.get(0));
		assertTrue(jobs.containsAll(List.of("客服专员", "周末服务员", "中餐厨师", "传菜员（小时工）")));
		// This title must be absent here; switchingCityReloadsTheHomeList expects it after another
		// city is picked.
		assertTrue(!jobs.contains("仓库管理员"));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) home.findViewById(R.id.ss_cre);
		ScrollView scroll = pull.getRefreshableView();
		// Scrolling by the full content height puts the scroll view at its bottom, so the negative
		// pull that follows acts at the end of the list; the toast must report that everything is
		// loaded and the rows must stay the same.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		Web.pull(pull, -400);
		assertEquals("已加载全部", Web.toast());
		assertEquals(jobs, rows(home));
		// The back-to-top scroll is advanced by hand: the main looper moves 50 ms at a time, at
		// most 20 times (1 s of fake clock), with computeScroll stepping the scroller, and the
		// loop stops once scrollY is 0.
		home.findViewById(R.id.iv_top).performClick();
		for (int i = 0; i < 20 && scroll.getScrollY() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			scroll.computeScroll();
		}
		assertEquals(0, scroll.getScrollY());
		// A positive pull at the top reloads; the wait ends when the spinner stops, and the rows
		// must equal the first load.
		Web.pull(pull, 400);
		assertTrue(AppRun.until(() -> !pull.isRefreshing(), 10));
		assertEquals(jobs, rows(home));
		banner(home);
		// The started detail intent must carry a job id, which in this data begins with p.
		row(home, 1).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.melvirio.supin.activity.WorkDetailActivity", detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("id").startsWith("p"));
	}

	private void banner(View home) {
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp_banner);
		// Page count and dot count must both be two, one indicator dot per banner page.
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.ll_banner_point)).getChildCount());
		// The ViewPager's first child is taken as the first banner page; its click must open the
		// company screen for id c1.
		banner.getChildAt(0).performClick();
		Intent company = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.melvirio.supin.activity.CompanyDetailActivity", company.getComponent().getClassName());
		assertEquals("c1", company.getStringExtra("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h300dp")
	public void switchingCityReloadsTheHomeList() {
		View home = home();
		home.findViewById(R.id.tv_city).performClick();
		// The city label starts the picker for a result; its intent carries the current city and
		// is later handed to receiveResult as the request.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("北京市", pick.intent.getStringExtra("city"));
		// The picker is built from the captured intent rather than started by the system, and its
		// list must load at least six entries.
		SwitchCityActivity cities = Robolectric.buildActivity(SwitchCityActivity.class, pick.intent).setup().visible().get();
		ListView lv = (ListView) cities.findViewById(R.id.lv_citys);
		assertTrue(AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 6, 10));
		assertEquals("当前城市：北京市", ((TextView) cities.findViewById(R.id.tv_current_city)).getText().toString());
		assertEquals("北京市", ((TextView) cities.findViewById(R.id.tv_location_city)).getText().toString());
		List<String> names = new ArrayList<>();
		// Position 0 is skipped; from 1 on each item is a Sort, and the first five titles must be
		// these cities in this order.
		for (int i = 1; i < lv.getAdapter().getCount(); i++)
			names.add(((Sort) lv.getItemAtPosition(i)).title);
		assertEquals(List.of("北京市", "广州市", "杭州市", "上海市", "深圳市"), names.subList(0, 5));
		SideBar bar = (SideBar) cities.findViewById(R.id.sidebar_citys);
		// Touches at 6.5/27 of the side bar's height, the middle of the seventh of 27 equal bands;
		// for a bar 270 px high that is y = 65. The bar must show the letter G in its dialog text.
		float g = (6.5f / 27) * bar.getHeight();
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, g, 0));
		assertEquals("G", ((TextView) cities.findViewById(R.id.tv_dialog)).getText().toString());
		// The condition never holds, so the call serves only for the time it lets pass before the
		// list position is read.
		AppRun.until(() -> false, 1);
		assertEquals("广州市", ((Sort) lv.getItemAtPosition(lv.getFirstVisiblePosition())).title);
		// Item 4 is built fresh and its title clicked, which must finish the picker with a cityId;
		// the test then feeds that result to main itself.
		lv.getAdapter().getView(4, null, lv).findViewById(R.id.sort_title).performClick();
		assertTrue(cities.isFinishing());
		assertEquals("310100", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		// After the new city is applied the list must gain the job it lacked and lose the one the
		// first city showed first.
		assertTrue(AppRun.until(() -> rows(home).contains("仓库管理员"), 10));
		assertEquals("上海市", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		assertTrue(!rows(home).contains("Android开发工程师"));
		home.findViewById(R.id.tv_city).performClick();
		pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("上海市", pick.intent.getStringExtra("city"));
		// This picker is built without visible(); tapping tv_country returns a result after which
		// the list holds jobs of both cities and the label shows the country-wide text.
		SwitchCityActivity again = Robolectric.buildActivity(SwitchCityActivity.class, pick.intent).setup().get();
		again.findViewById(R.id.tv_country).performClick();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		assertTrue(AppRun.until(() -> rows(home).containsAll(List.of("仓库管理员", "Android开发工程师")), 10));
		assertEquals("全国", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void theHomeTabEndsItsLoadingWhenRequestsFail() {
		AppRun.server();
		// The server is made to fail before main is built, so the first load of the home tab
		// fails.
		AppRun.serverDown(true);
		try {
			main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
			// The never-true condition only lets the failed requests run their course before
			// checking that no dialog stays shown.
			AppRun.until(() -> false, 2);
			assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		} finally {
			// Runs even when the check fails, so the steps after the try block and later tests get
			// answers again.
			AppRun.serverDown(false);
		}
		View home = main.getSupportFragmentManager().getFragments().get(0).getView();
		failedPullsEnd((PullToRefreshBase<?>) home.findViewById(R.id.ss_cre));
	}

	@Test
	public void hotlineAsksToCallAndDials() {
		View home = home();
		// Waits before tapping the hotline.
		AppRun.until(() -> false, 1);
		home.findViewById(R.id.tv_chat).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("400-000-0000", ((TextView) d.findViewById(R.id.message)).getText().toString());
		// The first OK runs without CALL_PHONE, so it must request that permission; the denied
		// result is fed back by hand and must give the toast.
		d.findViewById(R.id.ok).performClick();
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("请开启拨打电话权限", Web.toast());
		// Granting through the application shadow lets the second OK dial at once, so the next
		// started intent is the tel: one.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		d.findViewById(R.id.ok).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void searchKeepsHistoryAndListsMatches() {
		View home = home();
		home.findViewById(R.id.tv_search).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The search screen gets the located city's id from the home tab.
		assertEquals("110100", open.getStringExtra("cityId"));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		// An empty search must only toast; had it started a screen, the next started intent below
		// would not carry the key.
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("输入搜索关键字", Web.toast());
		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("员");
		search.findViewById(R.id.tv_search).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals("员", result.getStringExtra("key"));
		SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
		// The result list sits inside the PullToRefreshListView under R.id.listivew; rows() reads
		// its inner ListView.
		ListView root = ((com.handmark.pulltorefresh.library.PullToRefreshListView) found.findViewById(R.id.listivew)).getRefreshableView();
		assertTrue(AppRun.until(() -> rows(root).size() >= 3, 10));
		assertTrue(rows(root).containsAll(List.of("客服专员", "周末服务员", "传菜员（小时工）")));
		assertTrue(rows(root).stream().noneMatch(t -> t.equals("快递分拣员") || t.equals("中餐厨师")));
		failedPullsEnd((PullToRefreshBase<?>) found.findViewById(R.id.listivew));
		key.setText("厨师");
		// The editor's search action must search like the button, so the history list now holds
		// two keys.
		key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertEquals("厨师", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
		ListView history = (ListView) search.findViewById(R.id.listview);
		assertEquals(2, history.getAdapter().getCount());
		// A new SearchActivity from the same intent must list the key 员 at position 0, so the
		// history outlives the first instance.
		SearchActivity reopened = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		ListView kept = (ListView) reopened.findViewById(R.id.listview);
		assertEquals("员", kept.getAdapter().getItem(0));
		kept.performItemClick(kept.getAdapter().getView(0, null, kept), 0, 0);
		assertEquals("员", shadowOf(reopened).getNextStartedActivity().getStringExtra("key"));
		// Clearing asks first; after confirming, the open list is empty and a fresh instance gets
		// no adapter at all, which is why null is expected rather than a count of 0.
		reopened.findViewById(R.id.tv_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确定清除历史记录？"));
		confirm.findViewById(R.id.tv_hint_confirm).performClick();
		assertEquals(0, kept.getAdapter().getCount());
		SearchActivity cleared = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		assertEquals(null, ((ListView) cleared.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void zonesSortAndFilterTheDiscoverList() {
		View home = home();
		// The second tab does not switch in place; it starts MainActivity again, and that intent
		// is delivered to the same instance through c so fragment 1 of main can be read.
		home.findViewById(R.id.tv_tab2).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		c.pause().newIntent(again).resume();
		Fragment second = main.getSupportFragmentManager().getFragments().get(1);
		View found = second.getView();
		assertTrue(AppRun.until(() -> second.isVisible() && rows(found).size() >= 3 && !rows(found).contains("周末服务员"), 10));
		List<String> newest = rows(found);
		// The default order must begin with these three titles; tv_tab_sort3 must then move 中餐厨师
		// ahead of 客服专员.
		assertEquals(List.of("Android开发工程师", "客服专员", "中餐厨师"), newest.subList(0, 3));
		found.findViewById(R.id.tv_tab_sort3).performClick();
		assertTrue(AppRun.until(() -> rows(found).indexOf("中餐厨师") < rows(found).indexOf("客服专员"), 10));
		found.findViewById(R.id.tv_tab_sort4).performClick();
		// The filter opens as a dialog whose two tag layouts fill from requests, hence the wait
		// for 10 and 4 children.
		Dialog filter = ShadowDialog.getLatestDialog();
		assertTrue(filter.isShowing());
		android.view.ViewGroup industries = (android.view.ViewGroup) filter.findViewById(R.id.tagFlowlayout1);
		android.view.ViewGroup areas = (android.view.ViewGroup) filter.findViewById(R.id.tagFlowlayout2);
		assertTrue(AppRun.until(() -> industries.getChildCount() == 10 && areas.getChildCount() == 4, 10));
		assertTrue(AppRun.texts(areas).contains("朝阳区"));
		// Picking the third area tag and finishing must leave one row; reopening and choosing
		// btn_time_tab1 must leave a different single row.
		areas.getChildAt(2).performClick();
		filter.findViewById(R.id.ll_finish).performClick();
		assertTrue(AppRun.until(() -> rows(found).equals(List.of("中餐厨师")), 10));
		found.findViewById(R.id.tv_tab_sort4).performClick();
		filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.btn_time_tab1).performClick();
		filter.findViewById(R.id.ll_finish).performClick();
		assertTrue(AppRun.until(() -> rows(found).equals(List.of("Android开发工程师")), 10));
		// The second tab's pull view is R.id.s_scroll, not its ListView.
		failedPullsEnd((PullToRefreshBase<?>) found.findViewById(R.id.s_scroll));
	}

	@Test
	public void aCompanyOpensAZoneOnItsOwnScreen() {
		// Logs in before main is built, so the screens load as that account; login must return an
		// intent.
		Intent back = AppRun.login("13800000002", "123456");
		assertTrue(back != null);
		View home = home();
		// tv_tab4 opens CompanyMainActivity with selectType 4 instead of switching a tab of main.
		home.findViewById(R.id.tv_tab4).performClick();
		Intent zone = shadowOf(main).getNextStartedActivity();
		assertEquals(CompanyMainActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("4", zone.getStringExtra("selectType"));
		CompanyMainActivity list = Robolectric.buildActivity(CompanyMainActivity.class, zone).setup().get();
		// The decor view is passed to rows() and row(), which find R.id.listview anywhere under
		// it.
		View root = list.getWindow().getDecorView();
		assertTrue(AppRun.until(() -> rows(root).containsAll(List.of("周末服务员", "传菜员（小时工）")), 10));
		assertTrue(!rows(root).contains("Android开发工程师"));
		row(root, 0).performClick();
		assertEquals("cn.melvirio.supin.activity.WorkDetailActivity", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The row's own click and the ListView item click for position 1 must open the same job;
		// the id from the first start is compared with the second.
		row(root, 1).performClick();
		String id = shadowOf(list).getNextStartedActivity().getStringExtra("id");
		ListView lv = (ListView) root.findViewById(R.id.listview);
		lv.performItemClick(row(root, 1), 1, 1);
		assertEquals(id, shadowOf(list).getNextStartedActivity().getStringExtra("id"));
		failedPullsEnd((PullToRefreshBase<?>) root.findViewById(R.id.s_scroll));
	}

	@Test
	public void anUnknownLocatedCityIsToldAndListsNothing() {
		// Set before the launch and cleared in finally, so the property is gone even when an
		// assertion fails.
		System.setProperty("baidu.location.city", "拉萨市");
		try {
			main = AppRun.launch();
			AppRun.until(() -> false, 2);
			assertEquals("当前城市暂未开通", Web.toast());
			View home = main.getSupportFragmentManager().getFragments().get(0).getView();
			assertEquals(0, rows(home).size());
		} finally {
			System.clearProperty("baidu.location.city");
		}
	}
}
