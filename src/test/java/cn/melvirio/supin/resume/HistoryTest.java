/*
 * Exercises the seeker's résumé history screens. Education, work and training lists share
 * MyFragmentActivity as host and AddMySchoolActivity as form, and skills use PersonalSkillActivity
 * with a photo grid. Each test logs a seeker in, opens the hub through ResumeHubTest.hub, opens a
 * list from it and saves through the form, then checks the rows and the server's copy. A form runs
 * as its own Robolectric activity, so save passes its result back to the host explicitly. Entries
 * and résumés created by server calls check that the screens reload data instead of showing only
 * what was typed.
 */
package cn.melvirio.supin.resume;

import static cn.melvirio.supin.resume.ResumeHubTest.PNG;
import static cn.melvirio.supin.resume.ResumeHubTest.hub;
import static cn.melvirio.supin.resume.ResumeHubTest.shows;
import static cn.melvirio.supin.resume.ResumeHubTest.text;
import static cn.melvirio.supin.resume.ResumeHubTest.wheel;
import static cn.melvirio.supin.resume.Seeker.call;
import static cn.melvirio.supin.resume.Seeker.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.ui.fourth.activity.AddMySchoolActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesManagementActivity;
import cn.melvirio.supin.ui.fourth.activity.PersonalSkillActivity;

/** Jobs 44 and 45: education, work and training history; skills and certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryTest {
	/**
	 * The list is looked up afresh on each call, so every helper sees whatever list the screen
	 * holds at that moment.
	 */
	private static ListView list(Activity a) {
		return Seeker.find(a.getWindow().getDecorView(), ListView.class, null);
	}

	private static int rows(Activity a) {
		ListView l = list(a);
		// Counts only data rows: an adapter count of 3 with one header and no footer gives 2.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The texts of a row of the history list. */
	private static List<String> row(Activity a, int i) {
		ListView l = list(a);
		// Adapter positions put headers first, so data row i sits at i plus the header count;
		// getView builds a new view, so rows off screen can be read too.
		return AppRun.texts(l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l));
	}

	private static void tapInRow(Activity a, int i, int id) {
		ListView l = list(a);
		// The click goes to a view built just for this call, not the one on screen, so it works
		// only if the adapter sets the row's listeners in getView.
		l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l).findViewById(id).performClick();
	}

	/** Picks a month on the start or end wheel of the form. */
	private static void month(Activity form, int id, int year, int month) {
		form.findViewById(id).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The year wheel's item is the year minus 1949, so 2012 is item 63; the month wheel counts
		// from zero, so month 9 is item 8.
		wheel(d, R.id.mDateWheelView, 0, year - 1949);
		wheel(d, R.id.mDateWheelView, 1, month - 1);
		d.findViewById(R.id.tv_dialog_confirm).performClick();
	}

	/** Saves the form opened from the list and hands its result back to the list. */
	private static void save(ActivityController<MyFragmentActivity> host, AddMySchoolActivity form, String toast) {
		// Clears earlier toasts so a success toast left from a previous save cannot satisfy the
		// check below.
		ShadowToast.reset();
		form.findViewById(R.id.tv_save).performClick();
		assertTrue(Seeker.toast(toast));
		// The form must finish with RESULT_OK before its result is passed on.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Robolectric does not deliver a finished activity's result to its caller, so the host
		// receives it directly; the form's own starting intent lets the host match it to its
		// request.
		shadowOf(host.get()).receiveResult(form.getIntent(), Activity.RESULT_OK, new Intent());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void educationIsListedAddedEditedAndDeleted() {
		NotesManagementActivity hub = hub("13980000011", "陈一").get();
		ActivityController<MyFragmentActivity> host = Seeker.open(hub, R.id.ll_notes_school_undergo, MyFragmentActivity.class);
		MyFragmentActivity edu = host.get();
		// A seeker without history sees the empty-list text before anything is added.
		assertTrue(AppRun.until(() -> AppRun.texts(edu.getWindow().getDecorView()).contains("暂无求学经历"), 10));
		edu.findViewById(R.id.tv_add).performClick();
		AddMySchoolActivity form = Seeker.started(edu, AddMySchoolActivity.class).get();
		month(form, R.id.tv_school_start_time, 2012, 9);
		month(form, R.id.tv_school_end_time, 2016, 6);
		type(form, R.id.et_school_name, "清华大学 计算机系");
		type(form, R.id.et_about_success, "国家奖学金");
		save(host, form, "保存成功");
		assertTrue(AppRun.until(() -> rows(edu) == 1, 10));
		// The row shows start and end months joined into one string, here 2012-09 and 2016-06.
		assertTrue(row(edu, 0).containsAll(Arrays.asList("2012-09-2016-06", "清华大学 计算机系", "国家奖学金")));

		// This second entry exists only on the server for now; the list shows it only after its
		// next reload.
		call("User018AddEducation", "sessionKey", key(), "id", "0", "startDate", "2016-09", "endDate", "2019-06", "school", "北京大学", "achievement", "硕士");
		// The list hasn't reloaded, so row 0 is still the entry typed above.
		tapInRow(edu, 0, R.id.tv_address_edit);
		AddMySchoolActivity edit = Seeker.started(edu, AddMySchoolActivity.class).get();
		assertEquals("清华大学 计算机系", text(edit, R.id.et_school_name).getText().toString());
		// The edit form opens filled with that row's saved values.
		assertEquals("2016-06", text(edit, R.id.tv_school_end_time).getText().toString());
		type(edit, R.id.et_about_success, "国家奖学金、优秀毕业生");
		save(host, edit, "保存成功");
		// The save's result makes the list reload, which brings in the server-side entry as well,
		// hence two rows.
		assertTrue(AppRun.until(() -> rows(edu) == 2, 10));
		// The entry added on the server is expected at row 0 and the edited one at row 1.
		assertTrue(row(edu, 0).contains("北京大学"));
		assertTrue(row(edu, 1).contains("国家奖学金、优秀毕业生"));
		tapInRow(edu, 0, R.id.tv_address_delete);
		assertTrue(Seeker.toast("删除成功"));
		assertTrue(AppRun.until(() -> rows(edu) == 1, 10));
		// Deleting row 0 removed the server-added entry and left the edited one.
		assertTrue(row(edu, 0).contains("清华大学 计算机系"));
	}

	@Test
	public void workAndTrainingAreAddedFromTheirLists() {
		ActivityController<NotesManagementActivity> c = hub("13980000012", "陈二");
		ActivityController<MyFragmentActivity> host = Seeker.open(c.get(), R.id.ll_notes_work_undergo, MyFragmentActivity.class);
		host.get().findViewById(R.id.tv_add).performClick();
		AddMySchoolActivity work = Seeker.started(host.get(), AddMySchoolActivity.class).get();
		month(work, R.id.tv_school_start_time, 2019, 7);
		month(work, R.id.tv_school_end_time, 2023, 3);
		type(work, R.id.et_company_name, "明远科技");
		type(work, R.id.et_work_position, "Android工程师");
		// The work form takes the job description in et_school_name, the same field education uses
		// for the school.
		type(work, R.id.et_school_name, "负责App开发");
		save(host, work, "保存成功");
		assertTrue(AppRun.until(() -> rows(host.get()) == 1, 10));
		// A work row shows the company and the position joined by two spaces.
		assertTrue(row(host.get(), 0).containsAll(Arrays.asList("2019-07-2023-03", "明远科技  Android工程师", "负责App开发")));

		ActivityController<MyFragmentActivity> host2 = Seeker.open(c.get(), R.id.ll_notes_train_undergo, MyFragmentActivity.class);
		host2.get().findViewById(R.id.tv_add).performClick();
		AddMySchoolActivity train = Seeker.started(host2.get(), AddMySchoolActivity.class).get();
		month(train, R.id.tv_school_start_time, 2022, 3);
		month(train, R.id.tv_school_end_time, 2022, 5);
		type(train, R.id.et_company_name, "安卓进阶");
		type(train, R.id.et_school_name, "性能优化");
		save(host2, train, "保存成功");
		assertTrue(AppRun.until(() -> rows(host2.get()) == 1, 10));
		assertTrue(row(host2.get(), 0).containsAll(Arrays.asList("安卓进阶", "性能优化")));
		// Pausing and resuming makes the hub reload; base data, work and training complete three
		// of its five parts, which reads as 60%.
		c.pause().resume();
		assertTrue(shows(c.get(), R.id.tv_notes_complete_number, "完善度60%"));
		assertEquals("已完善", text(c.get(), R.id.tv_work_undergo_isperfect).getText().toString());
	}

	@Test
	public void skillsAreSavedWithTheirPhotos() throws Exception {
		ActivityController<NotesManagementActivity> c = hub("13980000013", "陈三");
		PersonalSkillActivity sk = Seeker.open(c.get(), R.id.ll_notes_personal_skill, PersonalSkillActivity.class).get();
		// The condition never holds, so this call only gives the screen time to finish loading
		// before text is typed; its result is ignored.
		AppRun.until(() -> false, 1);
		type(sk, R.id.et_fan, "摄影、书法");
		pick(sk, 2);
		sk.findViewById(R.id.tv_save).performClick();
		assertTrue(Seeker.toast("保存成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(sk).getResultCode());
		// The server keeps the typed text and one image path per picked photo.
		JSONObject skill = call("User026GetResumeSkill", "sessionKey", key()).getJSONArray("Data").getJSONObject(0);
		assertEquals("摄影、书法", skill.getString("Specialty"));
		assertEquals(2, skill.getJSONArray("ImageList").size());
		// Uploaded photos come back as server paths under /Attach/Images/.
		assertTrue(skill.getJSONArray("ImageList").getString(1).contains("/Attach/Images/"));

		PersonalSkillActivity again = Seeker.open(c.get(), R.id.ll_notes_personal_skill, PersonalSkillActivity.class).get();
		assertTrue(shows(again, R.id.et_fan, "摄影、书法"));
		// Reopened, the grid holds the two saved photos plus its add cell, hence 3.
		assertEquals(3, ((GridView) again.findViewById(R.id.gv_pic)).getAdapter().getCount());
		c.pause().resume();
		assertTrue(shows(c.get(), R.id.tv_personal_skill_isperfect, "已完善"));
	}

	/** Taps the photo grid's add cell and returns that many pictures from the picker. */
	private static void pick(Activity a, int n) throws Exception {
		GridView gv = (GridView) a.findViewById(R.id.gv_pic);
		// The add cell is the grid adapter's last item, so this works the same whether the grid is
		// empty or not.
		gv.getAdapter().getView(gv.getAdapter().getCount() - 1, null, gv).findViewById(R.id.iv_picker_add).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Writes the shared PNG constant to n temporary files, so the screen gets real image
			// files to upload.
			File f = File.createTempFile("cert", ".png");
			Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
			paths.add(f.getPath());
		}
		// The result answers the picker's own starting intent with the paths under select_result,
		// as if the user had chosen them.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		// The grid then holds the n photos plus its add cell.
		assertEquals(n + 1, gv.getAdapter().getCount());
	}

	@Test
	public void emptyFieldsAndRefusalsAreShown() {
		// A null name means no résumé exists yet, so the first full save below is refused.
		ActivityController<NotesManagementActivity> c = hub("13980000014", null);
		ActivityController<MyFragmentActivity> host = Seeker.open(c.get(), R.id.ll_notes_school_undergo, MyFragmentActivity.class);
		host.get().findViewById(R.id.tv_add).performClick();
		AddMySchoolActivity form = Seeker.started(host.get(), AddMySchoolActivity.class).get();
		String[] asked = {"请选择开始时间", "请选择结束时间", "请输入学校/学院/专业", "请输入相关成就"};
		// Each pass saves with one field fewer missing, so the toasts must come in the form's
		// check order: start, end, school, achievement.
		for (String s : asked) {
			form.findViewById(R.id.tv_save).performClick();
			assertEquals(s, ShadowToast.getTextOfLatestToast());
			if (s.equals(asked[0])) month(form, R.id.tv_school_start_time, 2020, 9);
			// The end month is set before the start month; the form only rejects that order once
			// the résumé exists.
			if (s.equals(asked[1])) month(form, R.id.tv_school_end_time, 2019, 6);
			if (s.equals(asked[2])) type(form, R.id.et_school_name, "人民大学");
		}
		type(form, R.id.et_about_success, "无");
		form.findViewById(R.id.tv_save).performClick();
		// With every field filled but no base data, the save is refused.
		assertTrue(Seeker.toast("请先完善基本资料"));
		call("User015CreateResume", "sessionKey", key(), "name", "陈四", "sex", "男", "nation", "汉族", "birthday", "1990-01-01", "province", "110000",
				"city", "110100", "district", "110101", "educationId", "4", "status", "1", "expect", "销售");
		form.findViewById(R.id.tv_save).performClick();
		// Once the résumé is created on the server, the next check is reached and rejects the
		// dates.
		assertTrue(Seeker.toast("开始时间不能晚于结束时间"));
		// A refused save leaves the form open.
		assertTrue(!form.isFinishing());

		PersonalSkillActivity sk = Seeker.open(c.get(), R.id.ll_notes_personal_skill, PersonalSkillActivity.class).get();
		AppRun.until(() -> false, 1);
		sk.findViewById(R.id.tv_save).performClick();
		// The skills form checks the text before the photos.
		assertEquals("请输入爱好和特长", ShadowToast.getTextOfLatestToast());
		type(sk, R.id.et_fan, "唱歌");
		sk.findViewById(R.id.tv_save).performClick();
		assertEquals("请上传资质证书", ShadowToast.getTextOfLatestToast());
	}
}
