/*
 * Opens job detail screens by id or from a home row and checks their text, save icon, share popup,
 * recruiter call, the save and apply replies for guest, seeker and company accounts, and a
 * company's page with its jobs, album, intro and phone. detail() calls AppRun.server() and waits
 * for a title on every call. Accounts are set up with Web.member and AppRun.login before the
 * screens are built. companyWithAlbum() creates a company's data through Web.call only when
 * listing its jobs does not answer Code 200, so later calls reuse it. Child screens are built by
 * hand from each captured started intent.
 */
package cn.melvirio.supin.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.CompanyDetailActivity;
import cn.melvirio.supin.activity.CompanyInfoActivity;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.PhotoActivity;
import cn.melvirio.supin.activity.ShowImageListActivity;
import cn.melvirio.supin.activity.WorkDetailActivity;

/** Jobs 30 to 35: a job's detail, share, call, save, apply, and its company's page. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
	/**
	 * Phone numbers of the two test accounts; COMPANY is also the number the company page must
	 * offer to call.
	 */
	private static final String SEEKER = "13970000001", COMPANY = "13970000002";

	private static WorkDetailActivity detail(String id) {
		AppRun.server();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("id", id);
		WorkDetailActivity a = Robolectric.buildActivity(WorkDetailActivity.class, i).setup().visible().get();
		// Waits up to the limit of 20 for a non-empty title, taken as the sign that the detail has
		// loaded.
		assertTrue(AppRun.until(() -> ((TextView) a.findViewById(R.id.tv_title)).length() > 0, 20));
		return a;
	}

	private static String texts(Activity a) {
		// Joins every text under the window with a bar, so a contains check on "A|B" also checks
		// that B directly follows A.
		return String.join("|", AppRun.texts(a.getWindow().getDecorView()));
	}

	private static int icon(Activity a) {
		// Returns the resource id the save icon's drawable was created from, compared with
		// icon_collect and icon_collected.
		return shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
	}

	/** Opens a job from the home list, as a user taps its row. */
	private static WorkDetailActivity fromHome(String title) {
		MainActivity main = AppRun.launch();
		View home = main.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(AppRun.until(() -> HomeTest.rows(home).contains(title), 10));
		ListView list = (ListView) home.findViewById(R.id.listview);
		// Builds and clicks the row at the index rows() gives, which is the adapter position only
		// while every row has a tv_name.
		list.getAdapter().getView(HomeTest.rows(home).indexOf(title), null, list).performClick();
		// detail() calls AppRun.server() again after the launch and opens a fresh detail with the
		// id the click started.
		return detail(shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aJobRowShowsTheJobsDetail() {
		WorkDetailActivity a = fromHome("中餐厨师");
		String shown = texts(a);
		for (String s : List.of("工作详情", "中餐厨师", "北京福满楼餐饮有限公司", "年龄：25-50", "人数：", "区域：北京市", "包吃住", "五险", "就业补贴300元"))
			assertTrue(s + " in " + shown, shown.contains(s));
		// Any run of digits passes for the read count.
		assertTrue(shown.matches(".*阅读量\\d+.*"));
		// The unsaved icon is expected on opening.
		assertEquals(R.drawable.icon_collect, icon(a));
	}

	@Test
	public void sharingAJobOffersThePlatformsAndTellsNoClient() {
		WorkDetailActivity a = detail("p1");
		DefaultTitlebar bar = Web.find(a.getWindow().getDecorView(), DefaultTitlebar.class);
		// The share button is taken as the last child of the title bar's first child row.
		ViewGroup row = (ViewGroup) bar.getChildAt(0);
		row.getChildAt(row.getChildCount() - 1).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Tapping ll_shared_weixin must close the popup and toast that sharing failed.
		pop.getContentView().findViewById(R.id.ll_shared_weixin).performClick();
		assertTrue(!pop.isShowing());
		assertEquals("分享失败", Web.toast());
	}

	@Test
	public void callingARecruiterAsksAndDials() throws Exception {
		WorkDetailActivity a = detail("p3");
		a.findViewById(R.id.ll_call_phone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("13900000002", ((TextView) d.findViewById(R.id.message)).getText().toString());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		d.findViewById(R.id.ok).performClick();
		assertEquals("tel:13900000002", shadowOf(a).getNextStartedActivity().getDataString());
		// The job from companyWithAlbum() is created with an empty recruitPhone, so its call
		// button must only toast.
		WorkDetailActivity none = detail(companyWithAlbum().getString("position"));
		none.findViewById(R.id.ll_call_phone).performClick();
		assertEquals("暂无招聘电话", Web.toast());
	}

	@Test
	public void aSeekerSavesAndUnsavesAJob() throws Exception {
		Web.member(SEEKER, "1", "周七");
		AppRun.login(SEEKER, "123456");
		WorkDetailActivity a = detail("p2");
		// Saving must swap the icon, and a new detail of the same job must open already saved, so
		// the state outlives the first screen; tapping again unsaves it.
		a.findViewById(R.id.ll_collect).performClick();
		assertEquals("收藏成功", Web.toast());
		assertEquals(R.drawable.icon_collected, icon(a));
		WorkDetailActivity again = detail("p2");
		assertEquals(R.drawable.icon_collected, icon(again));
		again.findViewById(R.id.ll_collect).performClick();
		assertEquals("取消收藏成功", Web.toast());
		assertEquals(R.drawable.icon_collect, icon(again));
	}

	@Test
	public void aSeekerAppliesOnceAfterMakingAResume() throws Exception {
		Web.member(SEEKER, "1", "周七");
		AppRun.login(SEEKER, "123456");
		WorkDetailActivity a = detail("p4");
		// Applying is refused until the account has a resume; the resume is made directly through
		// User015CreateResume, not the screens, and must answer Code 200.
		a.findViewById(R.id.tv_supply).performClick();
		assertEquals("请先创建简历", Web.toast());
		assertEquals("200", Web.call("User015CreateResume", "sessionKey", Web.session(SEEKER), "name", "周七", "sex", "男", "birthday", "1999-01-01",
				"province", "110000", "city", "110100", "district", "110105", "educationId", "4", "status", "2", "expect", "厨师").getString("Code"));
		a.findViewById(R.id.tv_supply).performClick();
		assertEquals("报名成功，请等待企业联系", Web.toast());
		// A second apply on the same job must be refused.
		a.findViewById(R.id.tv_supply).performClick();
		assertEquals("您已报名过该职位", Web.toast());
	}

	@Test
	public void onlyALoggedInSeekerSavesOrApplies() {
		WorkDetailActivity guest = detail("p1");
		// Without a login both actions must start LoginActivity.
		guest.findViewById(R.id.ll_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		guest.findViewById(R.id.tv_supply).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		AppRun.login("13800000004", "123456");
		WorkDetailActivity company = detail("p1");
		// The account logged in above must get the no-rights toast for both actions.
		company.findViewById(R.id.ll_collect).performClick();
		assertEquals("暂无权限", Web.toast());
		company.findViewById(R.id.tv_supply).performClick();
		assertEquals("暂无权限", Web.toast());
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("id", "p-none");
		// An unknown id shows its toast during setup(), so the activity is built without visible()
		// and without waiting for a title.
		Robolectric.buildActivity(WorkDetailActivity.class, gone).setup();
		assertEquals("该职位不存在或已删除", Web.toast());
	}

	/** My company (Hangzhou) with an intro, two album photos and one job without a recruiter phone; returns its ids. */
	private static JSONObject companyWithAlbum() throws Exception {
		Web.member(COMPANY, "2", "杭州七号科技有限公司");
		String key = Web.session(COMPANY);
		JSONObject mine = new JSONObject();
		JSONObject list = Web.call("Com010GetComPosition", "sessionKey", key, "pageIndex", "1", "pageSize", "10");
		// A Code 200 answer to the job listing is taken as the data already existing, so the
		// set-up below runs once and later calls reuse the same job.
		if (!list.getString("Code").equals("200")) {
			// The same logo bytes are uploaded twice as Base64, giving the two album photos.
			byte[] png = JobDetailTest.class.getResourceAsStream("/stubserver/images/logo.png").readAllBytes();
			for (int i = 0; i < 2; i++)
				Web.call("User010UploadAlbumImage", "sessionKey", key, "imgBase64", Base64.getEncoder().encodeToString(png));
			Web.call("User007UserInfo", "sessionKey", key, "info", "做杭州本地生活服务的小团队。");
			// Creates the job with an empty recruitPhone, which callingARecruiterAsksAndDials
			// relies on.
			Web.call("Com011EditPosition", "sessionKey", key, "id", "0", "positionType", "2", "title", "测试运营专员", "salaryId", "5",
					"provinceId", "330000", "cityId", "330100", "districtId", "330106", "age", "20-40", "nums", "2", "signUpCash", "0",
					"recommendCash", "0", "recruitPhone", "", "tag", "双休", "workTime", "9:00-18:00", "address", "文三路1号", "contentInfo", "负责线上运营。");
			list = Web.call("Com010GetComPosition", "sessionKey", key, "pageIndex", "1", "pageSize", "10");
		}
		// Takes the Id of the first DataList entry of the first Data item; the returned object
		// holds only this key.
		mine.put("position", list.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList").getJSONObject(0).getString("Id"));
		return mine;
	}

	@Test
	public void aCompanysPageShowsItsJobsAlbumIntroAndPhone() throws Exception {
		WorkDetailActivity job = detail(companyWithAlbum().getString("position"));
		// ll_konw leads to the company page; the started intent is built into
		// CompanyDetailActivity and shown.
		job.findViewById(R.id.ll_konw).performClick();
		Intent open = shadowOf(job).getNextStartedActivity();
		CompanyDetailActivity page = Robolectric.buildActivity(CompanyDetailActivity.class, open).setup().visible().get();
		assertTrue(AppRun.until(() -> ((TextView) page.findViewById(R.id.tv_title)).length() > 0, 10));
		// The header must show the company name directly followed by a count of one job;
		// texts(page) is also the failure message.
		assertTrue(texts(page), texts(page).contains("杭州七号科技有限公司|发布：共1条"));
		ListView jobs = (ListView) page.findViewById(R.id.listview);
		assertEquals(1, jobs.getAdapter().getCount());
		assertTrue(AppRun.texts(jobs.getAdapter().getView(0, null, jobs)).contains("测试运营专员"));
		// An item click on the company's only job must start another detail screen.
		jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, 0);
		assertEquals(WorkDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ((GridView) page.findViewById(R.id.gv_user_photo_album)).getAdapter().getCount());
		page.findViewById(R.id.ll_user_photo_album).performClick();
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(texts(photos).startsWith("企业相册"));
		GridView grid = (GridView) photos.findViewById(R.id.gv_user_photo_album);
		assertEquals(2, grid.getAdapter().getCount());
		// Opening item 1, the second photo, must show the viewer at page 2/2.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ShowImageListActivity big = Robolectric.buildActivity(ShowImageListActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
		assertEquals("2/2", ((TextView) big.findViewById(R.id.tv_image_page)).getText().toString());
		// The intro and call buttons are still reached on page after the other screens were built
		// from it.
		page.findViewById(R.id.tv_info).performClick();
		CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("企业简介|做杭州本地生活服务的小团队。", texts(info));
		page.findViewById(R.id.tv_call).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The number offered is the account's own phone, and OK must start the matching tel:
		// intent.
		assertEquals(COMPANY, ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		assertEquals("tel:" + COMPANY, shadowOf(page).getNextStartedActivity().getDataString());
	}
}
