/*
 * Covers a member's own data from the mine tab: the profile with avatar, nickname and company
 * email, changing the phone with an SMS code, the introduction, and the photo album. Each test
 * registers a fresh member through the server and logs in through the app with Centre.mine, then
 * opens child screens with Centre.open and hands their results back with Centre.back. SMS codes
 * are read from the server through Admin.sms with type "3". One test takes the server down with
 * AppRun.serverDown and restores it in a finally block, so later tests still reach it.
 */
package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ShowImageActivity;
import cn.melvirio.supin.ui.fourth.activity.IntroductionActivity;
import cn.melvirio.supin.ui.fourth.activity.PhotoAlbumActivity;
import cn.melvirio.supin.ui.fourth.activity.UpDatePhoneActivity;
import cn.melvirio.supin.ui.fourth.activity.UserInfoActivity;
import stubserver.Admin;

/** Jobs 14 to 17: profile, phone, introduction and album, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
	@Test
	public void seekerEditsAvatarAndNickname() throws Exception {
		Centre.register("13990000001", "1", "小九", "0");
		MainActivity main = Centre.mine("13990000001");
		assertEquals("小九", Centre.text(main, R.id.tv_user_name));
		UserInfoActivity info = Centre.open(main, R.id.ll_person_data_next, UserInfoActivity.class);
		EditText name = (EditText) info.findViewById(R.id.et_user_name);
		// The profile fills in asynchronously, so the test waits for the registered name before
		// editing; saving earlier could send an empty form.
		assertTrue(AppRun.until(() -> name.getText().toString().equals("小九"), 10));
		info.findViewById(R.id.tv_save).performClick();
		// The first save has no avatar yet, so the avatar is asked for before the nickname is
		// checked.
		Centre.toast("请上传头像");
		info.findViewById(R.id.iv_user_avatar).performClick();
		Centre.pick(info, Color.BLUE);
		// Clearing the name after the avatar is picked checks the nickname rule on its own.
		name.setText("");
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("请输入昵称");
		name.setText("九号");
		Centre.shot(info, "profile");
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("修改资料成功");
		// The screen must set RESULT_OK, since Centre.back passes exactly that code to the mine
		// tab, which is then expected to show the new name.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		Centre.back(main, info);
		TextView shown = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> shown.getText().toString().equals("九号"), 10));
	}

	@Test
	public void companyEditsNameAndEmail() throws Exception {
		Centre.register("13990000003", "2", "九号科技", "0");
		MainActivity main = Centre.mine("13990000003");
		// For a company member the line1 view is expected to be hidden.
		assertEquals(android.view.View.GONE, main.findViewById(R.id.line1).getVisibility());
		UserInfoActivity info = Centre.open(main, R.id.tv_user_name, UserInfoActivity.class);
		EditText name = (EditText) info.findViewById(R.id.et_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("九号科技"), 10));
		// Here the picture is chosen through the header arrow rather than the avatar itself.
		info.findViewById(R.id.iv_header_next).performClick();
		Centre.pick(info, Color.GREEN);
		info.findViewById(R.id.tv_save).performClick();
		// The name is still filled in, so the missing email is what saving refuses.
		Centre.toast("请输入email");
		name.setText("九号网络科技");
		((EditText) info.findViewById(R.id.tv_mail)).setText("hr@nine.example");
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("修改资料成功");
		Centre.back(main, info);
		TextView shown = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> shown.getText().toString().equals("九号网络科技"), 10));
		Centre.shot(main, "mine-company");
	}

	@Test
	public void companyProfileThatFailedToLoadOpensNothing() throws Exception {
		Centre.register("13990000007", "2", "九号七科技", "0");
		MainActivity main = Centre.mine("13990000007");
		// Down from here on; the finally block brings the server back even when an assertion
		// fails, so the next tests are not left without it.
		AppRun.serverDown(true);
		try {
			UserInfoActivity info = Centre.open(main, R.id.ll_enterprise_data_next, UserInfoActivity.class);
			// The condition never holds, so this simply waits out the whole period, letting the
			// failed profile load finish before the clicks.
			AppRun.until(() -> false, 1);
			for (int id : new int[] {R.id.ll_user_photo_album, R.id.tv_user_phone, R.id.tv_user_introduction})
				info.findViewById(id).performClick();
			// None of the three clicks may start a screen while the profile has no data.
			assertNull(shadowOf(info).getNextStartedActivity());
		} finally {
			AppRun.serverDown(false);
		}
	}

	@Test
	public void seekerChangesPhoneWithSmsCodeThenLogsInWithIt() throws Exception {
		Centre.register("13990000002", "1", "小九二", "0");
		MainActivity main = Centre.mine("13990000002");
		UserInfoActivity info = Centre.open(main, R.id.ll_person_data_next, UserInfoActivity.class);
		TextView phone = (TextView) info.findViewById(R.id.tv_user_phone);
		// The phone is shown with its middle four digits masked: 13990000002 becomes 139****0002.
		assertTrue(AppRun.until(() -> phone.getText().toString().equals("139****0002"), 10));
		UpDatePhoneActivity up = Centre.open(info, R.id.tv_user_phone, UpDatePhoneActivity.class);
		assertEquals("您已绑定手机号139****0002", Centre.text(up, R.id.tv_over_phone));
		up.findViewById(R.id.tv_get_code).performClick();
		// Asking for a code without the login password is refused first.
		Centre.toast("请输入登录密码验证身份");
		((EditText) up.findViewById(R.id.et_pwd)).setText("123456");
		((EditText) up.findViewById(R.id.et_new_phone)).setText("13990000012");
		up.findViewById(R.id.tv_get_code).performClick();
		// The code is sent in the background, so the test polls the server until it has issued a
		// type-3 code for the new number.
		assertTrue(AppRun.until(() -> Admin.sms(AppRun.server(), "13990000012", "3") != null, 10));
		((EditText) up.findViewById(R.id.et_identifying_code)).setText(Admin.sms(AppRun.server(), "13990000012", "3"));
		Centre.shot(up, "phone");
		up.findViewById(R.id.tv_commit).performClick();
		Centre.toast("手机号修改成功");
		Centre.back(info, up);
		assertTrue(AppRun.until(() -> phone.getText().toString().equals("139****0012"), 10));
		// Logging in with the new number is expected to lead to MainActivity, which shows the
		// change reached the server.
		assertEquals(MainActivity.class.getName(), AppRun.login("13990000012", "123456").getComponent().getClassName());
	}

	@Test
	public void seekerEditsIntroduction() throws Exception {
		Centre.register("13990000004", "1", "小九四", "0");
		MainActivity main = Centre.mine("13990000004");
		UserInfoActivity info = Centre.open(main, R.id.ll_person_data_next, UserInfoActivity.class);
		AppRun.until(() -> Centre.text(info, R.id.et_user_name).equals("小九四"), 10);
		IntroductionActivity intro = Centre.open(info, R.id.tv_user_introduction, IntroductionActivity.class);
		EditText text = (EditText) intro.findViewById(R.id.et_introduction);
		// A new member starts with an empty introduction.
		assertEquals("", text.getText().toString());
		// The title-bar menu items are found by their text, 编辑 and then 保存, because they are
		// looked up by text rather than by id.
		Centre.find(intro.getWindow().getDecorView(), "编辑").performClick();
		Centre.toast("请输入个人简介");
		text.setText("三年仓储经验，会开叉车。");
		Centre.shot(intro, "introduction");
		Centre.find(intro.getWindow().getDecorView(), "保存").performClick();
		Centre.toast("保存成功");
		Centre.back(info, intro);
		// the profile reloads; then the introduction screen opens with the saved text
		assertTrue(AppRun.until(() -> {
			info.findViewById(R.id.tv_user_introduction).performClick();
			// Each click consumes one started intent, so clicking again on every poll lets the
			// check pass once the reloaded profile hands the saved text to the introduction
			// screen.
			return "三年仓储经验，会开叉车。".equals(shadowOf(info).getNextStartedActivity().getStringExtra("content"));
		}, 10));
	}

	@Test
	public void seekerUploadsViewsAndDeletesAlbumPhotos() throws Exception {
		Centre.register("13990000005", "1", "小九五", "0");
		MainActivity main = Centre.mine("13990000005");
		UserInfoActivity info = Centre.open(main, R.id.ll_person_data_next, UserInfoActivity.class);
		AppRun.until(() -> Centre.text(info, R.id.et_user_name).equals("小九五"), 10);
		PhotoAlbumActivity album = Centre.open(info, R.id.ll_user_photo_album, PhotoAlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_user_photo_album);
		for (int color : new int[] {Color.RED, Color.YELLOW}) {
			// The count is read before each upload, so each round expects exactly one more item: 0
			// to 1, then 1 to 2.
			int n = grid.getAdapter().getCount();
			album.findViewById(R.id.tv_add_photo).performClick();
			Centre.pick(album, color);
			Centre.toast("上传成功");
			assertTrue(AppRun.until(() -> grid.getAdapter().getCount() == n + 1, 10));
		}
		Centre.shot(album, "album");
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_look_photo).performClick();
		ShowImageActivity show = Centre.open(album, ShowImageActivity.class);
		// The viewer receives the first photo's address, which is expected to contain the server's
		// image path.
		assertTrue(show.getIntent().getStringExtra("img_url").contains("/Attach/Images/"));
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_photo).performClick();
		Centre.toast("删除成功");
		// Two uploads and one deletion leave 1, which assumes the new member's album started
		// empty.
		assertTrue(AppRun.until(() -> grid.getAdapter().getCount() == 1, 10));
	}

	@Test
	public void phoneChangeRefusalsShowTheirMessages() throws Exception {
		Centre.register("13990000006", "1", "小九六", "0");
		AppRun.login("13990000006", "123456");
		// Logging in first and building the screen directly with the phone extra skips the mine
		// tab and the profile.
		UpDatePhoneActivity up = org.robolectric.Robolectric.buildActivity(UpDatePhoneActivity.class,
				new android.content.Intent().putExtra("phone", "13990000006")).setup().get();
		EditText pwd = (EditText) up.findViewById(R.id.et_pwd), phone = (EditText) up.findViewById(R.id.et_new_phone);
		EditText code = (EditText) up.findViewById(R.id.et_identifying_code);
		pwd.setText("123456");
		// Seven digits is not a valid new phone number.
		phone.setText("1399000");
		up.findViewById(R.id.tv_get_code).performClick();
		Centre.toast("请输入正确的新手机号");
		// This number is expected to be registered already on the server.
		phone.setText("13800000001");
		up.findViewById(R.id.tv_get_code).performClick();
		Centre.toast("该手机号已注册");
		phone.setText("13990000016");
		// A new number typed after the last code was sent needs a fresh code before committing.
		up.findViewById(R.id.tv_commit).performClick();
		Centre.toast("更换手机号需重新获取验证码");
		up.findViewById(R.id.tv_get_code).performClick();
		assertTrue(AppRun.until(() -> Admin.sms(AppRun.server(), "13990000016", "3") != null, 10));
		up.findViewById(R.id.tv_commit).performClick();
		Centre.toast("请输入验证码");
		// Always picks a code different from the real one: if the server sent 000000, 111111 is
		// entered, otherwise 000000.
		code.setText("000000".equals(Admin.sms(AppRun.server(), "13990000016", "3")) ? "111111" : "000000");
		up.findViewById(R.id.tv_commit).performClick();
		Centre.toast("验证码错误");
		// With the right code but a wrong login password, the password is what gets refused.
		pwd.setText("654321");
		code.setText(Admin.sms(AppRun.server(), "13990000016", "3"));
		up.findViewById(R.id.tv_commit).performClick();
		Centre.toast("登录密码错误");
	}
}
