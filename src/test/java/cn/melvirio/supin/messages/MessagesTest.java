/*
 * Tests the messages tab of the main screen and the notice, pushed-article and article-detail
 * screens it opens, each against the replacement server. Helpers at the top register and log
 * members in, open screens from the intents the previous screen started, read list rows under
 * their headers and drag a list to pull it. Each test first sets up server data through the API as
 * other members would, then logs in through the login screen and polls with AppRun.until until the
 * screen shows the expected state. Because login overwrites MyApplication.sessionKey, a test
 * copies the key before it logs in as someone else.
 */
package cn.melvirio.supin.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.MwssageNoticeActivity;
import cn.melvirio.supin.activity.MwssagePushActivity;
import cn.melvirio.supin.activity.MwssagePushDetailActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.SpUtils;

/**
 * Every test runs on a fixed 360dp by 640dp screen configuration, so the drag heights below land
 * on the same layout each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MessagesTest {
	/** A call to the replacement server as another member's app would make it (sets up what this member then reads). */
	private static JSONObject call(String api, String... kv) {
		return AppRun.call(api, kv);
	}

	/**
	 * Registers a member with password 123456 by asking for an SMS code and sending it back. The
	 * code is read from the code reply's Msg after its full-width colon; if there is no colon,
	 * indexOf gives -1 and the whole Msg is sent. On failure the server's Msg is shown as the
	 * assertion message.
	 */
	private static void register(String phone, String name, String type) {
		String msg = call("Member001GetSmsCode", "phone", phone, "type", "1").getString("Msg");
		JSONObject r = call("Member002Register", "phone", phone, "smsCode", msg.substring(msg.indexOf('：') + 1), "password", "123456",
				"password1", "123456", "userName", name, "recommendId", "0", "memberType", type, "photo", "");
		assertEquals(r.getString("Msg"), "200", r.getString("Code"));
	}

	/** The main screen started with the intent, on the messages tab. */
	private static ActivityController<MainActivity> messagesTab(Intent start) {
		// setup() runs the activity through create, start and resume, and visible() attaches its
		// window, so clicks and visibility checks behave as on a device.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, start).setup().visible();
		((RadioGroup) c.get().findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab3);
		return c;
	}

	/** Logs in through the login screen and opens the main screen it starts on the messages tab. */
	private static MainActivity messagesTab(String phone) {
		// AppRun.login is used here for the intent it returns, which the main screen is then built
		// from.
		return messagesTab(AppRun.login(phone, "123456")).get();
	}

	/**
	 * Reads a TextView's text, or gives "" when the view is not VISIBLE. A hidden count badge
	 * therefore reads as empty, which is how the tests check that a count has cleared.
	 */
	private static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	/**
	 * Takes the intent the given screen started last, checks that it targets the expected class,
	 * and builds that screen from the same intent so its extras arrive. If nothing was started,
	 * the intent is null and the test fails there.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().visible().get();
	}

	private static ListView list(Activity a) {
		// The pull-to-refresh widget wraps a plain ListView, and the adapter and header counts
		// belong to that inner view.
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The rows under the list's header. */
	private static int rows(Activity a) {
		// The adapter count includes header rows. For example, an adapter count of 3 with one
		// header gives 2 rows.
		return list(a).getAdapter().getCount() - list(a).getHeaderViewsCount();
	}

	/** The i-th row as the list's adapter draws it. */
	private static View row(Activity a, int i) {
		// Adapter positions count the headers too, so row i is drawn at i plus the header count. A
		// fresh view is built with no parent to recycle.
		return list(a).getAdapter().getView(i + list(a).getHeaderViewsCount(), null, list(a));
	}

	/** A finger drag on the list from one height to another, as a pull to refresh or to load more. */
	private static void drag(Activity a, float from, float to) {
		// Sends DOWN at the start height, a MOVE a third of the way, a MOVE at the end height and
		// UP there, 50 ms apart at x = 100. From 100 to 600 gives y values 100, 266.67, 600 and
		// 600, a downward pull that refreshes. Dragging from 600 to 100 pulls up for more.
		View v = a.findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		float[] ys = { from, from + (to - from) / 3, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void noticesOfOtherMembersActionsAreListedForBothRoles() {
		// The seeker builds a resume and applies for position p1. The company account then views
		// that resume and invites the seeker, which creates the application notice for the company
		// and two notices for the seeker.
		register("13920000001", "赵消息", "1");
		AppRun.login("13920000001", "123456");
		String seeker = MyApplication.sessionKey;
		assertEquals("200", call("User015CreateResume", "sessionKey", seeker, "name", "赵消息", "sex", "男", "birthday", "1996-01-01",
				"city", "110100", "educationId", "3", "status", "1", "expect", "Android开发").getString("Code"));
		assertEquals("200", call("Inter015ApplyPosition", "sessionKey", seeker, "id", "p1").getString("Code"));
		// The resume id comes from the first entry of the resume data, which the company needs in
		// order to view the resume and send the invitation.
		String resumeId = call("User013GetResumeBaseData", "sessionKey", seeker).getJSONArray("Data").getJSONObject(0).getString("Id");
		AppRun.login("13800000002", "123456");
		String company = MyApplication.sessionKey;
		call("Com016GetPositionResumeInfo", "sessionKey", company, "id", resumeId, "positionId", "p1");
		call("Inter030InviteInterview", "sessionKey", company, "id", resumeId, "contents", "周一上午十点到公司面试");

		// the company: its newest notice is the application
		MainActivity main = messagesTab("13800000002");
		assertTrue(AppRun.until(() -> text(main, R.id.tv_title1).equals("收到新的职位报名"), 30));
		main.findViewById(R.id.ll_message1).performClick();
		MwssageNoticeActivity notices = open(main, MwssageNoticeActivity.class);
		assertTrue(AppRun.until(() -> rows(notices) > 0, 30));
		assertTrue(AppRun.texts(list(notices)).get(2).startsWith("赵消息报名了您发布的职位“Android开发工程师”"));

		// the seeker: viewed, then invited, newest first
		ActivityController<MainActivity> c = messagesTab(AppRun.login("13920000001", "123456"));
		MainActivity mine = c.get();
		// tv_unread_count3 appears to add unread notices to unread articles: two new notices plus
		// two unread articles give 4 here. After the notices are read it falls to 2 in line with
		// the article count, as unreadCountsFallAsArticlesAreRead also shows.
		assertTrue(AppRun.until(() -> text(mine, R.id.tv_message_count1).equals("2") && text(mine, R.id.tv_unread_count3).equals("4"), 30));
		assertEquals("面试邀请", text(mine, R.id.tv_title1));
		mine.findViewById(R.id.ll_message1).performClick();
		MwssageNoticeActivity list = open(mine, MwssageNoticeActivity.class);
		assertTrue(AppRun.until(() -> rows(list) == 2, 30));
		// Texts of the whole screen in layout order, with the title first. The invitation row's
		// title and body sit at indexes 2 and 3 and the older viewed-resume row at 5 and 6, so the
		// newest notice comes first.
		List<String> shown = AppRun.texts(list.getWindow().getDecorView());
		assertEquals("消息通知", shown.get(0));
		assertEquals(Arrays.asList("面试邀请", "北京明远科技有限公司邀请您参加“Android开发工程师”面试：周一上午十点到公司面试"), shown.subList(2, 4));
		assertEquals(Arrays.asList("简历被查看", "北京明远科技有限公司查看了您投递“Android开发工程师”的简历。"), shown.subList(5, 7));
		// back on the tab the listed notices count as read
		c.pause().resume();
		assertTrue(AppRun.until(() -> text(mine, R.id.tv_message_count1).isEmpty() && text(mine, R.id.tv_unread_count3).equals("2"), 30));
	}

	@Test
	public void pushedArticlesAreListedAndReadInFull() {
		// This member type has no notices, so the only unread items are the two pushed articles.
		// The newest article's title is shown on the tab's article row.
		register("13920000002", "钱推送", "2");
		MainActivity main = messagesTab("13920000002");
		assertTrue(AppRun.until(() -> text(main, R.id.tv_message_count2).equals("2"), 30));
		assertEquals("春季招聘会开幕", text(main, R.id.tv_title2));
		main.findViewById(R.id.ll_message2).performClick();
		MwssagePushActivity pushes = open(main, MwssagePushActivity.class);
		assertTrue(AppRun.until(() -> rows(pushes) == 2, 30));
		// In a row's texts, index 0 is the time (compared with the detail screen's time below),
		// index 1 is the title and index 3 is the read state.
		List<String> shown = AppRun.texts(row(pushes, 0));
		assertEquals(Arrays.asList("春季招聘会开幕", "未读"), Arrays.asList(shown.get(1), shown.get(3)));
		assertEquals(Arrays.asList("欢迎使用招聘平台", "未读"), Arrays.asList(AppRun.texts(row(pushes, 1)).get(1), AppRun.texts(row(pushes, 1)).get(3)));
		row(pushes, 0).performClick();
		MwssagePushDetailActivity detail = open(pushes, MwssagePushDetailActivity.class);
		assertTrue(AppRun.until(() -> text(detail, R.id.tv_title).equals("春季招聘会开幕"), 30));
		assertTrue(text(detail, R.id.tv_subtitle).startsWith("本周末春季招聘会在线开幕"));
		assertEquals(shown.get(0), text(detail, R.id.tv_time));
		// back on the list a pull down shows it read, without the unread dot
		drag(pushes, 100, 600);
		assertTrue(AppRun.until(() -> rows(pushes) > 0 && AppRun.texts(row(pushes, 0)).contains("已读"), 30));
		// Child 0 of the list on screen is the header, so child 1 is the first article row. Its
		// left compound drawable is the unread dot, which must be null once the article is read.
		TextView read = (TextView) list(pushes).getChildAt(1).findViewById(R.id.tv_isread);
		assertEquals("已读", read.getText().toString());
		assertNull(read.getCompoundDrawables()[0]);
	}

	@Test
	public void unreadCountsFallAsArticlesAreRead() {
		register("13920000003", "孙未读", "1");
		MainActivity main = messagesTab("13920000003");
		// With no notices for this member, the combined count of 2 comes from the two unread
		// articles alone, and the notice badge stays hidden.
		assertTrue(AppRun.until(() -> text(main, R.id.tv_unread_count3).equals("2"), 30));
		assertEquals("", text(main, R.id.tv_message_count1));
		main.findViewById(R.id.ll_message2).performClick();
		MwssagePushActivity pushes = open(main, MwssagePushActivity.class);
		assertTrue(AppRun.until(() -> rows(pushes) == 2, 30));
		// Opening the older article first takes each count from 2 to 1. Opening the newer one then
		// takes both to zero, and the badges hide.
		row(pushes, 1).performClick();
		open(pushes, MwssagePushDetailActivity.class);
		// marking it read refreshes the counts behind (MyApplication.handler message 1)
		assertTrue(AppRun.until(() -> text(main, R.id.tv_unread_count3).equals("1") && text(main, R.id.tv_message_count2).equals("1"), 30));
		row(pushes, 0).performClick();
		open(pushes, MwssagePushDetailActivity.class);
		assertTrue(AppRun.until(() -> text(main, R.id.tv_unread_count3).isEmpty() && text(main, R.id.tv_message_count2).isEmpty(), 30));
	}

	@Test
	public void guestsAndEmptyListsAreToldSo() {
		// a guest: the server refuses the counts (401), the rows say there is nothing and lead to the login
		AppRun.server();
		SpUtils.clearData(MyApplication.appContext);
		MainActivity guest = messagesTab(new Intent()).get();
		assertTrue(AppRun.until(() -> text(guest, R.id.tv_title2).equals("暂无通知"), 30));
		assertEquals("暂无通知", text(guest, R.id.tv_title1));
		assertEquals("", text(guest, R.id.tv_unread_count3));
		guest.findViewById(R.id.ll_message1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// a member with no notices: the empty list (201) says so, also when pulled up for more
		register("13920000004", "李空", "2");
		MainActivity main = messagesTab("13920000004");
		main.findViewById(R.id.ll_message1).performClick();
		MwssageNoticeActivity notices = open(main, MwssageNoticeActivity.class);
		assertTrue(AppRun.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 30));
		// The toast is reset so that the wait below sees the new toast from the pull-up and not
		// the one already shown.
		ShadowToast.reset();
		drag(notices, 600, 100);
		assertTrue(AppRun.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 30));

		// the articles all fit on one page: pulling up for more says all are loaded
		main.findViewById(R.id.ll_message2).performClick();
		MwssagePushActivity pushes = open(main, MwssagePushActivity.class);
		assertTrue(AppRun.until(() -> rows(pushes) == 2, 30));
		// Selecting position 2 scrolls to the end of the list. The test then waits until the list
		// cannot scroll further down, so the upward drag asks for another page rather than
		// scrolling.
		list(pushes).setSelection(2);
		assertTrue(AppRun.until(() -> !list(pushes).canScrollList(1), 5));
		drag(pushes, 600, 100);
		assertTrue(AppRun.until(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()), 30));
		// The load-more reply adds nothing, so the list still holds its 2 rows.
		assertEquals(2, rows(pushes));
	}

	@Test
	public void aPullThatFailsOrFindsNoNetworkEnds() {
		// Each list is first brought to a loaded state, with the empty-notice toast or two article
		// rows, before it is handed to AppRun.pullFails.
		register("13920000005", "周断网", "1");
		MainActivity main = messagesTab("13920000005");
		main.findViewById(R.id.ll_message1).performClick();
		MwssageNoticeActivity notices = open(main, MwssageNoticeActivity.class);
		assertTrue(AppRun.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 30));
		AppRun.pullFails((PullToRefreshListView) notices.findViewById(R.id.listView));
		main.findViewById(R.id.ll_message2).performClick();
		MwssagePushActivity pushes = open(main, MwssagePushActivity.class);
		assertTrue(AppRun.until(() -> rows(pushes) == 2, 30));
		AppRun.pullFails((PullToRefreshListView) pushes.findViewById(R.id.listView));
	}
}
