/*
 * Covers the seeker's résumé hub and the screens it opens. These include base data with its date,
 * area, education and status wheels, renaming, the open switch, refresh, download and preview.
 * HistoryTest imports the static helpers hub, text, shows, wheel and the PNG constant, so changes
 * to them affect both classes. Most tests create state on the server through Seeker.call with the
 * session from Seeker.key, then check the screen. Others act on the screen and read the result
 * back from the server. Screen checks poll through AppRun.until because values are filled in after
 * loading.
 */
package cn.melvirio.supin.resume;

import static cn.melvirio.supin.resume.Seeker.call;
import static cn.melvirio.supin.resume.Seeker.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ShowImageListActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesManagementActivity;
import cn.melvirio.supin.ui.fourth.activity.PersonDataActivity;
import cn.melvirio.supin.ui.fourth.activity.UserNotesActivity;

/** Jobs 37 to 43: the résumé hub, its base data, name, openness, refresh, download and preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResumeHubTest {
	/**
	 * Base64 PNG data, uploaded as skill photos here and written to temporary files by
	 * HistoryTest.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/** Logs a new seeker in, optionally gives them a résumé through the server, and opens the hub from "mine". */
	static ActivityController<NotesManagementActivity> hub(String phone, String name) {
		// Each test passes its own phone number, so every test works with a separate seeker
		// account.
		Activity main = Seeker.login(phone);
		// A null name leaves the seeker without a résumé, the case the no-résumé and refusal tests
		// need.
		if (name != null) {
			call("User015CreateResume", "sessionKey", key(), "name", name, "sex", "女", "nation", "汉族", "birthday", "1996-05-04", "province", "110000",
					"city", "110100", "district", "110105", "educationId", "5", "status", "2", "expect", "产品经理");
		}
		ActivityController<NotesManagementActivity> c = Seeker.open(main, R.id.ll_notes_management_next, NotesManagementActivity.class);
		// With a name, the hub's title must show it before returning, so callers start from a
		// loaded hub.
		if (name != null) assertTrue(shows(c.get(), R.id.tv_notes_name, name + "的简历"));
		return c;
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static boolean shows(Activity a, int id, String s) {
		// Polls up to the given bound instead of reading once and returns false if the text never
		// matches.
		return AppRun.until(() -> text(a, id).getText().toString().equals(s), 10);
	}

	/** Turns a wheel of a dialog to an item and lets what that loads arrive. */
	static void wheel(Dialog d, int id, int child, int item) {
		View w = d.findViewById(id);
		((WheelView) (child < 0 ? w : ((ViewGroup) w).getChildAt(child))).setCurrentItem(item);
		// The condition never holds, so this only waits, letting items that a wheel change loads
		// into later wheels arrive before the next step.
		AppRun.until(() -> false, 1);
	}

	private static JSONObject baseData() {
		// Reads the server's copy of the base data from the first element of Data.
		return call("User013GetResumeBaseData", "sessionKey", key()).getJSONArray("Data").getJSONObject(0);
	}

	@Test
	public void hubShowsCompletenessOrAsksForAResume() {
		ActivityController<NotesManagementActivity> c = hub("13980000001", null);
		NotesManagementActivity hub = c.get();
		// Without a résumé the hub shows its prompt text and hides the button row.
		assertTrue(AppRun.until(() -> hub.findViewById(R.id.tv_text).getVisibility() == View.VISIBLE, 10));
		assertEquals(View.GONE, hub.findViewById(R.id.ll_button).getVisibility());
		Seeker.tap(hub, "预览");
		// Preview is refused with a toast while no résumé exists.
		assertEquals("请先创建简历", ShadowToast.getTextOfLatestToast());

		call("User015CreateResume", "sessionKey", key(), "name", "赵六", "sex", "女", "nation", "汉族", "birthday", "1996-05-04", "province", "110000",
				"city", "110100", "district", "110105", "educationId", "5", "status", "2", "expect", "产品经理");
		call("User018AddEducation", "sessionKey", key(), "id", "0", "startDate", "2014-09", "endDate", "2018-07", "school", "北京大学", "achievement", "优秀毕业生");
		call("User024AddTrainHistory", "sessionKey", key(), "id", "0", "startDate", "2019-03", "endDate", "2019-05", "trainName", "产品训练营", "trainContent", "需求分析");
		// pause then resume makes the hub reload after the server-side changes.
		c.pause().resume();
		// Base data, education and training complete three of five parts, shown as 60%.
		assertTrue(shows(hub, R.id.tv_notes_complete_number, "完善度60%"));
		assertEquals("赵六的简历", text(hub, R.id.tv_notes_name).getText().toString());
		assertEquals(View.GONE, hub.findViewById(R.id.tv_text).getVisibility());
		// Work and skills stay pending because nothing was added for them.
		String[] parts = {"已完善", "已完善", "待完善", "已完善", "待完善"};
		int[] ids = {R.id.tv_user_date_isperfect, R.id.tv_school_undergo_isperfect, R.id.tv_work_undergo_isperfect, R.id.tv_train_undergo_isperfect,
				R.id.tv_personal_skill_isperfect};
		for (int i = 0; i < ids.length; i++) assertEquals(parts[i], text(hub, ids[i]).getText().toString());
		// A newly created résumé is open by default.
		assertTrue(((CheckBox) hub.findViewById(R.id.cb_is_open)).isChecked());
	}

	@Test
	public void baseDataIsCreatedWithTheWheelsAndEditedAgain() {
		NotesManagementActivity hub = hub("13980000002", null).get();
		PersonDataActivity pd = Seeker.open(hub, R.id.ll_notes_user_data, PersonDataActivity.class).get();
		((EditText) pd.findViewById(R.id.et_user_name)).setText("孙七");
		pd.findViewById(R.id.rb_man).performClick();
		((EditText) pd.findViewById(R.id.et_user_nation)).setText("汉族");
		pd.findViewById(R.id.tv_user_age).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The year item is 2000 minus 1949, which is 51.
		wheel(d, R.id.mDateWheelView, 0, 2000 - 1949);
		wheel(d, R.id.mDateWheelView, 1, 2);
		// Month item 2 and day item 14 count from zero, giving March 15th, as the next check
		// reads.
		wheel(d, R.id.mDateWheelView, 2, 14);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("2000-03-15", text(pd, R.id.tv_user_age).getText().toString());

		pd.findViewById(R.id.tv_user_area).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		// The three area wheels are set by item index one after another, each after the previous
		// change's items have loaded.
		wheel(area, R.id.mWheelView1, -1, 3);
		wheel(area, R.id.mWheelView2, -1, 1);
		wheel(area, R.id.mWheelView3, -1, 1);
		area.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("广东省深圳市南山区", text(pd, R.id.tv_user_area).getText().toString());

		// The education dialog is opened twice so that its second opening is checked as well.
		for (int tap = 0; tap < 2; tap++) {
			pd.findViewById(R.id.tv_user_school).performClick();
			// The dialog appears only after its list loads, so this waits until the latest dialog
			// has the wheel and is showing.
			assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView) != null && ShadowDialog.getLatestDialog().isShowing(), 10));
			Dialog school = ShadowDialog.getLatestDialog();
			wheel(school, R.id.mWheelView, -1, 7);
			// Asking for item 7 must leave the wheel below 7; that holds only if the seven items
			// weren't loaded a second time.
			assertTrue("the education wheel holds the 7 degrees once", ((WheelView) school.findViewById(R.id.mWheelView)).getCurrentItem() < 7);
			wheel(school, R.id.mWheelView, -1, 4);
			school.findViewById(R.id.tv_dialog_confirm).performClick();
		}
		// Item 4 was confirmed on both passes, and the field shows its text.
		assertEquals("本科", text(pd, R.id.tv_user_school).getText().toString());
		pd.findViewById(R.id.tv_user_state).performClick();
		Dialog state = ShadowDialog.getLatestDialog();
		wheel(state, R.id.mWheelView, -1, 1);
		state.findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("离职", text(pd, R.id.tv_user_state).getText().toString());
		((EditText) pd.findViewById(R.id.et_user_hope_position)).setText("测试工程师");
		pd.findViewById(R.id.tv_save).performClick();
		assertTrue(Seeker.toast("保存成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(pd).getResultCode());
		JSONObject b = baseData();
		// All the fields are joined into one string, so a failure shows every value at once.
		assertEquals("孙七|男|2000-03-15|广东省深圳市南山区|本科|离职|2|测试工程师|440305",
				String.join("|", b.getString("Name"), b.getString("Sex"), b.getString("Birthday"), b.getString("Area"), b.getString("Education"),
						b.getString("ResumeStatus"), b.getString("EnumResumeStatus"), b.getString("Expect"), b.getString("disrictId")));

		PersonDataActivity edit = Seeker.open(hub, R.id.ll_notes_user_data, PersonDataActivity.class).get();
		// Waiting for the area confirms the edit screen has loaded the saved data before anything
		// is changed.
		assertTrue(shows(edit, R.id.tv_user_area, "广东省深圳市南山区"));
		assertEquals("孙七", text(edit, R.id.et_user_name).getText().toString());
		((EditText) edit.findViewById(R.id.et_user_hope_position)).setText("测试经理");
		// Clears the first save's toast so only this save can satisfy the check.
		ShadowToast.reset();
		edit.findViewById(R.id.tv_save).performClick();
		assertTrue(Seeker.toast("保存成功"));
		b = baseData();
		// The edit must keep the district and education it didn't touch.
		assertEquals("测试经理|440305|5", b.getString("Expect") + "|" + b.getString("disrictId") + "|" + b.getString("DictEducation"));
	}

	@Test
	public void theResumeIsRenamed() {
		NotesManagementActivity hub = hub("13980000003", "周八").get();
		hub.findViewById(R.id.tv_notes_name).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_notes_name)).setText("周八-前端开发");
		d.findViewById(R.id.tv_ok).performClick();
		assertTrue(Seeker.toast("修改成功"));
		// The new name replaces the default title that was built from the person's name.
		assertTrue(shows(hub, R.id.tv_notes_name, "周八-前端开发"));
	}

	@Test
	public void theResumeIsMadePrivateAndPublic() {
		ActivityController<NotesManagementActivity> c = hub("13980000004", "吴九");
		CheckBox open = (CheckBox) c.get().findViewById(R.id.cb_is_open);
		assertTrue(open.isChecked());
		open.performClick();
		// The switch is checked on the server, polling until Status reads false.
		assertTrue(AppRun.until(() -> !call("User012FinishResume", "sessionKey", key()).getJSONArray("Data").getJSONObject(0).getBooleanValue("Status"), 10));
		c.pause().resume();
		// The condition never holds, so this only gives the reloaded hub time to apply the
		// server's state.
		AppRun.until(() -> false, 2);
		// After the reload the box must show the server's state.
		assertFalse(open.isChecked());
		open.performClick();
		// Tapping again must make the résumé public on the server.
		assertTrue(AppRun.until(() -> call("User012FinishResume", "sessionKey", key()).getJSONArray("Data").getJSONObject(0).getBooleanValue("Status"), 10));
	}

	@Test
	public void theResumeIsRefreshed() {
		NotesManagementActivity hub = hub("13980000005", "郑十").get();
		hub.findViewById(R.id.ll_refrsh).performClick();
		assertTrue(Seeker.toast("刷新成功"));
		// The title is unchanged after the refresh.
		assertTrue(shows(hub, R.id.tv_notes_name, "郑十的简历"));
	}

	@Test
	public void theResumeIsDownloaded() throws Exception {
		NotesManagementActivity hub = hub("13980000006", "钱一").get();
		hub.findViewById(R.id.ll_upload).performClick();
		// String.valueOf turns a missing toast into the text "null", so the poll doesn't throw
		// before the toast appears.
		assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("简历保存到"), 10));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/Download/"));
		DownloadManager dm = (DownloadManager) hub.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one download was queued.
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request req = null;
		// The request id isn't known, so ids 0 to 8 are tried until one returns a request.
		for (long id = 0; req == null && id < 9; id++) req = shadowOf(dm).getRequest(id);
		String url = shadowOf(req).getUri().toString();
		assertTrue(url, url.endsWith(".doc"));
		// Fetches the file at that URL and checks it contains the résumé title and the expected
		// job.
		String doc = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(doc, doc.contains("钱一的简历") && doc.contains("产品经理"));
	}

	@Test
	public void thePreviewShowsEveryPartAndOpensItsImages() {
		NotesManagementActivity hub = hub("13980000007", "孙二").get();
		// Two education entries, one work entry, one training entry and a skill with two photos
		// are added on the server after the hub opened; the preview must load them itself.
		call("User018AddEducation", "sessionKey", key(), "id", "0", "startDate", "2014-09", "endDate", "2018-07", "school", "浙江大学", "achievement", "奖学金");
		call("User018AddEducation", "sessionKey", key(), "id", "0", "startDate", "2018-09", "endDate", "2021-07", "school", "复旦大学", "achievement", "硕士");
		call("User021AddWorkHistory", "sessionKey", key(), "id", "0", "startDate", "2021-08", "endDate", "2023-12", "companyName", "明远科技",
				"positionName", "产品助理", "workContent", "需求整理");
		call("User024AddTrainHistory", "sessionKey", key(), "id", "0", "startDate", "2022-03", "endDate", "2022-05", "trainName", "数据分析", "trainContent", "SQL");
		call("User027AddResumeSkill", "sessionKey", key(), "id", "0", "specialty", "摄影", "imgList", PNG + "," + PNG);
		Seeker.tap(hub, "预览");
		UserNotesActivity pv = Seeker.started(hub, UserNotesActivity.class).get();
		assertTrue(shows(pv, R.id.tv_user_name, "姓名：孙二"));
		assertEquals("爱好特长：摄影", text(pv, R.id.tv_user_love).getText().toString());
		assertEquals(2, ((ListView) pv.findViewById(R.id.school_listview)).getAdapter().getCount());
		assertEquals(1, ((ListView) pv.findViewById(R.id.work_listview)).getAdapter().getCount());
		assertEquals(1, ((ListView) pv.findViewById(R.id.train_listview)).getAdapter().getCount());
		GridView album = (GridView) pv.findViewById(R.id.gv_user_photo_album);
		assertEquals(2, album.getAdapter().getCount());
		// Clicking the second photo opens the image viewer at position 1 with the server paths.
		album.performItemClick(album.getAdapter().getView(1, null, album), 1, 1);
		Intent show = shadowOf(pv).getNextStartedActivity();
		assertEquals(ShowImageListActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("position", -1));
		assertTrue(show.getStringExtra("ImageList").contains("/Attach/Images/"));
	}

	@Test
	public void emptyFieldsAreAskedFor() {
		NotesManagementActivity hub = hub("13980000008", "冯三").get();
		hub.findViewById(R.id.tv_notes_name).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_notes_name)).setText("");
		d.findViewById(R.id.tv_ok).performClick();
		assertEquals("请输入简历名称", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after the refusal.
		assertTrue(d.isShowing());

		PersonDataActivity pd = Seeker.open(hub, R.id.ll_notes_user_data, PersonDataActivity.class).get();
		assertTrue(shows(pd, R.id.et_user_name, "冯三"));
		((EditText) pd.findViewById(R.id.et_user_name)).setText("");
		pd.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) pd.findViewById(R.id.et_user_name)).setText("冯三");
		((EditText) pd.findViewById(R.id.et_user_hope_position)).setText(" ");
		pd.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入期望职位", ShadowToast.getTextOfLatestToast());
		// A refused save keeps the screen open.
		assertFalse(pd.isFinishing());
	}
}
