/*
 * Tests the screens behind the mine tab's settings for a logged-in member: logout, version and
 * cache, the update check, the help centre, feedback with photos, about us and the referral QR
 * code. Most tests go through settings(), which logs in and keeps the resulting MainActivity in
 * the main field so the test can still read the mine tab afterwards. Views filled by the network
 * are checked with AppRun.until waits. Checks a screen makes before any request are read straight
 * after the click.
 */
package cn.melvirio.supin.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.AboutUsActivity;
import cn.melvirio.supin.activity.FeedbackActivity;
import cn.melvirio.supin.activity.HelpInfoActivity;
import cn.melvirio.supin.activity.HelpInfoDetialActivity;
import cn.melvirio.supin.activity.SeetingActivity;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;
import stubserver.Admin;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Set by settings() or directly by a test; the logout test reads the mine tab through it after
	 * settings has finished.
	 */
	private MainActivity main;

	/** Logs in as the seeded job seeker and opens the settings from the mine tab. */
	private SeetingActivity settings() {
		main = Acc.mine("13800000001", "123456");
		main.findViewById(R.id.ll_setting_more_next).performClick();
		return Robolectric.buildActivity(SeetingActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
	}

	/**
	 * Clicks the view, asserts that the started intent targets cls, and builds that activity from
	 * the same intent so it receives its extras.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().visible().get();
	}

	/**
	 * Sends a drag at x 100 from y 600 up to 100 as four events 50 ms apart: a down, two moves and
	 * an up. The help test uses it, with the scroll view already at its bottom, to trigger loading
	 * more.
	 */
	private static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		float[] ys = {600, 450, 100, 100};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int k = 0; k < ys.length; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, actions[k], 100, ys[k], 0));
	}

	@Test
	public void logsOutAndTheMineTabShowsLoggedOut() {
		SeetingActivity set = settings();
		TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("张三"), 10));
		// Logout asks for confirmation in a dialog, and confirming finishes settings with
		// RESULT_OK.
		set.findViewById(R.id.tv_loginout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) d.findViewById(R.id.tv_hint_title)).getText().toString());
		assertEquals("确定退出?", ((TextView) d.findViewById(R.id.tv_hint_message)).getText().toString());
		d.findViewById(R.id.tv_hint_confirm).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// The two activities are built separately, so the settings result is handed to
		// MainActivity against the request it started for a result. After that the mine tab shows
		// the logged-out label, and the settings row leads to login.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		assertEquals("点击登录", name.getText().toString());
		main.findViewById(R.id.ll_setting_more_next).performClick();
		assertTrue(Acc.next(main).endsWith("LoginActivity"));
	}

	@Test
	public void showsTheVersionAndClearsTheCache() throws Exception {
		main = Acc.mine("13800000001", "123456");
		// Writes 300 × 1024 bytes into the cache before settings opens, so the size label starts
		// above 0KB.
		try (FileOutputStream o = new FileOutputStream(new File(main.getCacheDir(), "old.tmp"))) {
			o.write(new byte[300 * 1024]);
		}
		main.findViewById(R.id.ll_setting_more_next).performClick();
		SeetingActivity set = Robolectric.buildActivity(SeetingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("v1.0", ((TextView) set.findViewById(R.id.tv_verson_code)).getText().toString());
		TextView size = (TextView) set.findViewById(R.id.tv_size);
		// Clearing sets the label to 0KB and deletes that file.
		assertFalse(size.getText().toString().equals("0KB"));
		set.findViewById(R.id.ll_clear).performClick();
		assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("0KB", size.getText().toString());
		assertFalse(new File(main.getCacheDir(), "old.tmp").exists());
	}

	@Test
	public void checksForAnUpdate() {
		SeetingActivity set = settings();
		assertEquals("已经是最新版本", Acc.clickToast(set, R.id.ll_update));
		// With a non-JSON page in front of the server, the update check must still end and dismiss
		// its dialog rather than leave it showing.
		AppRun.serverPage("<html>系统维护中</html>");
		set.findViewById(R.id.ll_update).performClick();
		boolean answered = AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10);
		AppRun.serverDown(false);
		assertTrue(answered);
		// Lowering the installed version code to 0 makes the next check offer an update. The
		// dialog's OK button then starts a VIEW intent for the download address.
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).setLongVersionCode(0);
		set.findViewById(R.id.ll_update).performClick();
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null, 10));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.message)).getText().length() > 0);
		d.findViewById(R.id.ok).performClick();
		Intent browse = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.recruit.example/app", browse.getDataString());
	}

	@Test
	public void browsesTheHelpCentreTabsPagesAndAnArticle() {
		HelpInfoActivity help = open(settings(), R.id.tv_help, HelpInfoActivity.class);
		ListView list = (ListView) help.findViewById(R.id.listview);
		// The first page of the help list holds 10 entries. After scrolling to the bottom and
		// pulling up, the toast reports that everything is loaded and the count stays at 10.
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 10, 10));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) help.findViewById(R.id.scroll);
		scroll.getRefreshableView().fullScroll(View.FOCUS_DOWN);
		int n = ShadowToast.shownToastCount();
		swipeUp(scroll);
		assertTrue(AppRun.until(() -> ShadowToast.shownToastCount() > n, 10));
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
		assertEquals(10, list.getAdapter().getCount());
		// pullFails ends with the server up and the network on, so the tab switch below reaches
		// the server.
		AppRun.pullFails(scroll);
		// The second tab has 4 entries. Row 1 has its hot marker visible, and tapping it opens the
		// detail screen, which fills tv_info from the server.
		help.findViewById(R.id.ll_tab2).performClick();
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 4, 10));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("忘记密码怎么办？", ((TextView) row.findViewById(R.id.tv_help)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_hot).getVisibility());
		row.performClick();
		Intent i = shadowOf(help).getNextStartedActivity();
		HelpInfoDetialActivity detail = Robolectric.buildActivity(HelpInfoDetialActivity.class, i).setup().get();
		TextView info = (TextView) detail.findViewById(R.id.tv_info);
		assertTrue(AppRun.until(() -> info.getText().toString().contains("密码"), 10));
		// An id the server does not know ends in a toast; the detail activity is built from a bare
		// intent carrying only that extra.
		assertEquals("该帮助不存在", Acc.toast(() -> Robolectric.buildActivity(HelpInfoDetialActivity.class, new Intent().putExtra("id", "none")).setup()));
	}

	@Test
	public void sendsFeedbackWithThreePhotos() throws Exception {
		FeedbackActivity fb = open(settings(), R.id.tv_feedback, FeedbackActivity.class);
		// Empty content is caught locally, before any request.
		fb.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入您的意见反馈", ShadowToast.getTextOfLatestToast());
		Acc.type(fb, R.id.et_content, "希望增加夜班岗位");
		// The counter shows typed characters over the 200 limit, and the typed text is 8
		// characters long.
		assertEquals("8/200", ((TextView) fb.findViewById(R.id.tv_count)).getText().toString());
		PhotoPickerGridView grid = (PhotoPickerGridView) fb.findViewById(R.id.gv_pic);
		// Position 0 of the grid is the add tile, and the picker answers with the select_result
		// list of strings.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_picker_add).performClick();
		Intent pick = shadowOf(fb).getNextStartedActivityForResult().intent;
		ArrayList<String> photos = new ArrayList<>();
		for (int c : new int[] {0xff3366cc, 0xffcc3333, 0xff33aa55, 0xffaaaa00}) photos.add(Acc.picture(fb, c).toString());
		// Four photos come back, but the grid holds 3 and the server receives 3, as
		// Admin.feedbackImages reports.
		shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("提交成功，感谢您的反馈", Acc.clickToast(fb, R.id.tv_save));
		assertEquals(3, ((List<?>) Admin.feedbackImages(AppRun.server())).size());
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
		assertTrue(fb.isFinishing());
	}

	@Test
	public void readsAboutUs() {
		AboutUsActivity about = open(settings(), R.id.tv_aboutus, AboutUsActivity.class);
		TextView qq = (TextView) about.findViewById(R.id.tv_qq);
		// The fields fill in after the about-us request. The test waits only on the QQ text, then
		// reads the others directly.
		assertTrue(AppRun.until(() -> qq.getText().toString().equals("10000"), 10));
		assertEquals("recruit_service", ((TextView) about.findViewById(R.id.tv_platform_wx)).getText().toString());
		assertEquals("www.recruit.example", ((TextView) about.findViewById(R.id.tv_platform_www)).getText().toString());
		assertEquals("400-000-0000", ((TextView) about.findViewById(R.id.tv_platform_phone)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.tv_info)).getText().toString().startsWith("本平台为求职者与企业提供招聘信息服务:版权所有"));
	}

	@Test
	public void showsMyReferralQrCode() {
		main = Acc.mine("13800000001", "123456");
		// The QR icon on the mine tab opens a dialog once the referral code has been fetched; the
		// code shown belongs to this logged-in member.
		main.findViewById(R.id.iv_icon_qr_code).performClick();
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_code) != null, 10));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("推广码100001", ((TextView) d.findViewById(R.id.tv_code)).getText().toString());
		ImageView qr = (ImageView) d.findViewById(R.id.iv_qr_code);
		// The QR bitmap is 300 pixels wide, and tapping the image closes the dialog.
		assertTrue(AppRun.until(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 300, 10));
		qr.performClick();
		assertFalse(d.isShowing());
	}
}
