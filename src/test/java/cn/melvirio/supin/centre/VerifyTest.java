/*
 * Checks identity verification for a seeker and company verification for a company, each from the
 * mine tab. Both submit through the same screen, whose fields serve different purposes by member
 * type, and both then reopen it to see the pending state, with the submit button hidden. The
 * company case is then approved on the server with Admin.verify and checked on the profile screen.
 */
package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.fourth.activity.MessageAuthenticationActivity;
import cn.melvirio.supin.ui.fourth.activity.UserInfoActivity;
import stubserver.Admin;

/** Job 18: identity and company verification, pending and approved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyTest {
	@Test
	public void seekerSubmitsIdentityAndSeesItPending() throws Exception {
		Centre.register("13990000021", "1", "小九廿一", "0");
		MainActivity main = Centre.mine("13990000021");
		MessageAuthenticationActivity auth = Centre.open(main, R.id.ll_message_authentication_next, MessageAuthenticationActivity.class);
		EditText name = (EditText) auth.findViewById(R.id.et_name), id = (EditText) auth.findViewById(R.id.et_identity_card);
		auth.findViewById(R.id.tv_commit).performClick();
		// Submitting an empty form names the missing real name first.
		Centre.toast("请输入真实姓名");
		name.setText("王九");
		// Seventeen characters fail the length check before any image is asked for.
		id.setText("11010519900101123");
		auth.findViewById(R.id.tv_commit).performClick();
		Centre.toast("身份证号码位数不正确");
		id.setText("110105199001011234");
		auth.findViewById(R.id.tv_commit).performClick();
		// With a valid 18-digit number, the missing front image is what is refused next.
		Centre.toast("请上传身份证正面图片");
		auth.findViewById(R.id.iv_identity_positive).performClick();
		Centre.pick(auth, Color.CYAN);
		auth.findViewById(R.id.iv_identity_opposite).performClick();
		Centre.pick(auth, Color.MAGENTA);
		// Eighteen characters that end in a letter pass the length check but fail the format
		// check, which is only reached once both images are present.
		id.setText("11010519900101123A");
		auth.findViewById(R.id.tv_commit).performClick();
		Centre.toast("身份证号码格式不正确");
		id.setText("110105199001011234");
		Centre.shot(auth, "verify");
		auth.findViewById(R.id.tv_commit).performClick();
		Centre.toast("提交成功，请等待审核");
		// A successful submission closes the screen.
		assertTrue(auth.isFinishing());
		MessageAuthenticationActivity again = Centre.open(main, R.id.ll_message_authentication_next, MessageAuthenticationActivity.class);
		View commit = again.findViewById(R.id.tv_commit);
		// The reopened screen loads the submission asynchronously; once the commit button is gone,
		// the name is shown and the ID field can no longer take focus.
		assertTrue(AppRun.until(() -> commit.getVisibility() == View.GONE, 10));
		assertEquals("王九", Centre.text(again, R.id.et_name));
		assertFalse(again.findViewById(R.id.et_identity_card).isFocusable());
	}

	@Test
	public void companySubmitsLicenceAndIsApproved() throws Exception {
		Centre.register("13990000022", "2", "九号物流", "0");
		MainActivity main = Centre.mine("13990000022");
		MessageAuthenticationActivity auth = Centre.open(main, R.id.ll_message_authentication_next, MessageAuthenticationActivity.class);
		// For a company, the label in the name slot reads 所属行业 (industry), and the ID field below
		// holds the company name.
		assertEquals("所属行业", Centre.text(auth, R.id.tv_true_name));
		auth.findViewById(R.id.tv_choose).performClick();
		TextView confirm = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm);
		// The condition never holds, so this waits out the whole period, giving the industry
		// dialog time to load its choices before confirming.
		AppRun.until(() -> false, 2);
		confirm.performClick();
		String industry = Centre.text(auth, R.id.tv_choose);
		// Confirming without scrolling must still choose an industry, and it is kept to compare
		// with the pending screen.
		assertFalse(industry.isEmpty());
		EditText name = (EditText) auth.findViewById(R.id.et_identity_card);
		name.setText("九号物流（北京）有限公司");
		auth.findViewById(R.id.tv_commit).performClick();
		// The name and industry are set, so the missing business licence is what is refused.
		Centre.toast("请上传营业执照");
		auth.findViewById(R.id.iv_identity_positive).performClick();
		Centre.pick(auth, Color.GRAY);
		auth.findViewById(R.id.iv_identity_opposite).performClick();
		Centre.pick(auth, Color.DKGRAY);
		auth.findViewById(R.id.tv_commit).performClick();
		Centre.toast("提交成功，请等待审核");
		MessageAuthenticationActivity pending = Centre.open(main, R.id.ll_message_authentication_next, MessageAuthenticationActivity.class);
		View commit = pending.findViewById(R.id.tv_commit);
		assertTrue(AppRun.until(() -> commit.getVisibility() == View.GONE, 10));
		assertEquals("九号物流（北京）有限公司", Centre.text(pending, R.id.et_identity_card));
		assertEquals(industry, Centre.text(pending, R.id.tv_choose));
		// Approval on the server is expected to make the profile show the verified company name
		// and lock that field.
		Admin.verify(AppRun.server(), "13990000022", true);
		UserInfoActivity info = Centre.open(main, R.id.ll_enterprise_data_next, UserInfoActivity.class);
		EditText company = (EditText) info.findViewById(R.id.et_user_name);
		assertTrue(AppRun.until(() -> company.getText().toString().equals("九号物流（北京）有限公司"), 10));
		assertFalse(company.isFocusable());
	}
}
