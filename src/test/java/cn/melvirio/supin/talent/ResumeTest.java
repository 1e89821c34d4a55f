/*
 * Seeds one job seeker once for the class, with education, work, training, skills, a
 * self-introduction and two album images, then opens that seeker's résumé as a company user in
 * each test and drives its controls through Robolectric. Activities that the screens start are not
 * launched. Each one is read back as an intent from the starting activity's shadow, one per
 * getNextStartedActivity call, so the order of taps and reads matters. The phone number, texts and
 * image counts that the assertions expect are the ones seeded here.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.CompanyInfoActivity;
import cn.melvirio.supin.activity.PersonmelDetailActivity;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.activity.ShowImageListActivity;

/** Jobs 48 to 51: a company reads a résumé, saves it, gets the phone and calls, and opens the candidate's personal page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResumeTest {
	/**
	 * A PNG data URI; the skill call sends two of these joined by a comma, and each album call
	 * sends one.
	 */
	private static final String IMG = "data:image/png;base64," + Co.PNG;

	/**
	 * Runs once before all four tests, so they all share this seeker; the string the seeker call
	 * returns is passed as sessionKey to every later call.
	 */
	@BeforeClass
	public static void seeker() throws Exception {
		String key = Co.seeker("13910048001", "周洁", "女", "1996-04-01", "5");
		Co.api("User018AddEducation", "sessionKey", key, "id", "0", "school", "北京师范大学", "achievement", "学士", "startDate", "2014-09", "endDate", "2018-07");
		Co.api("User021AddWorkHistory", "sessionKey", key, "id", "0", "companyName", "测试软件公司", "positionName", "测试", "workContent", "功能测试",
				"startDate", "2018-08", "endDate", "2023-01");
		Co.api("User024AddTrainHistory", "sessionKey", key, "id", "0", "trainName", "自动化测试培训", "trainContent", "接口测试", "startDate", "2019-03",
				"endDate", "2019-06");
		// The specialty text here is what the résumé is expected to show after its skills label.
		Co.api("User027AddResumeSkill", "sessionKey", key, "specialty", "摄影、游泳", "imgList", IMG + "," + IMG);
		Co.api("User007UserInfo", "sessionKey", key, "info", "认真细致，乐于学习。");
		// Two separate uploads, matching the album size of 2 that both album grids are later
		// expected to show.
		Co.api("User010UploadAlbumImage", "sessionKey", key, "imgBase64", IMG);
		Co.api("User010UploadAlbumImage", "sessionKey", key, "imgBase64", IMG);
	}

	@Test
	public void companyReadsAResumeWithItsHistoriesAndImages() throws Exception {
		ResumeDetailActivity a = Co.resume("13800000002", "周洁");
		// The checks run on one string built from the window's view tree, and each failure message
		// prints that string whole.
		String t = AppRun.texts(a.getWindow().getDecorView()).toString();
		// The education line is expected to read 本科, although the seeded record carries 学士.
		for (String s : new String[] {"周洁的简历", "性别：女", "学历：本科", "北京师范大学", "测试软件公司", "自动化测试培训", "爱好特长：摄影、游泳"})
			assertTrue(s + " in " + t, t.contains(s));
		Co.shot(a.getWindow(), "resume");
		GridView photos = (GridView) a.findViewById(R.id.gv_user_photo_album);
		assertEquals(2, photos.getAdapter().getCount());
		// Clicks the second photo, with the view, the position and the id all given as 1.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		// The shadow records intents instead of starting activities; this takes the next recorded
		// one.
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowImageListActivity.class.getName(), show.getComponent().getClassName());
		// The default of 0 differs from the expected 1, so a missing extra fails here.
		assertEquals(1, show.getIntExtra("position", 0));
		// The image list is expected to hold stored server paths, not the data URIs that were
		// uploaded.
		assertTrue(show.getStringExtra("ImageList").contains("/Attach/Images/"));
	}

	@Test
	public void companySavesAndUnsavesAResume() {
		ResumeDetailActivity a = Co.resume("13800000002", "周洁");
		// Saving flips the icon, which is compared by the resource id its drawable was created
		// from.
		a.findViewById(R.id.ll_collect).performClick();
		assertTrue(AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals(R.drawable.icon_collected, shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
		// A second screen opened after the save also shows the saved icon, so the state is read
		// when a screen loads rather than held by the first activity; unsaving from it leaves the
		// résumé unsaved again.
		ResumeDetailActivity again = Co.resume("13800000002", "周洁");
		assertEquals(R.drawable.icon_collected, shadowOf(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
		again.findViewById(R.id.ll_collect).performClick();
		assertTrue(AppRun.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10));
	}

	@Test
	public void companyGetsThePhoneAndCalls() throws Exception {
		// Granted up front; the test then expects the tap to reach the confirmation dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		ResumeDetailActivity a = Co.resume("13800000002", "周洁");
		a.findViewById(R.id.ll_call_phone).performClick();
		assertTrue(AppRun.until(() -> Co.callDialog() != null, 10));
		// The dialog shows the number the seeker registered with, and confirming it starts an
		// intent with a tel URI for that number.
		assertEquals("13910048001", ((TextView) Co.callDialog().findViewById(R.id.message)).getText().toString());
		Co.shot(Co.callDialog().getWindow(), "call");
		Co.callDialog().findViewById(R.id.ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals("tel:13910048001", call.getDataString());
	}

	@Test
	public void companyOpensTheCandidatesPersonalPage() throws Exception {
		ResumeDetailActivity a = Co.resume("13800000002", "周洁");
		// This control opens the candidate's personal page; the name there fills in later, hence
		// the wait below.
		a.findViewById(R.id.ll_konw).performClick();
		PersonmelDetailActivity p = Co.next(a, PersonmelDetailActivity.class);
		TextView name = (TextView) p.findViewById(R.id.tv_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("周洁"), 10));
		GridView album = (GridView) p.findViewById(R.id.gv_user_photo_album);
		assertEquals(2, album.getAdapter().getCount());
		Co.shot(p.getWindow(), "personal");
		// Each of the three taps from here on starts one activity, and each read right after a tap
		// checks that tap's intent.
		album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
		assertEquals(ShowImageListActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		p.findViewById(R.id.tv_info).performClick();
		Intent info = shadowOf(p).getNextStartedActivity();
		assertEquals(CompanyInfoActivity.class.getName(), info.getComponent().getClassName());
		// The info extra carries the self-introduction seeded for the seeker.
		assertEquals("认真细致，乐于学习。", info.getStringExtra("info"));
		// Here the call intent is expected straight from the tap, with no confirmation dialog in
		// between.
		p.findViewById(R.id.tv_call).performClick();
		assertEquals("tel:13910048001", shadowOf(p).getNextStartedActivity().getDataString());
	}
}
