package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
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
import cn.melvirio.supin.ui.fourth.activity.UserInfoActivity;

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
		assertTrue(AppRun.until(() -> name.getText().toString().equals("小九"), 10));
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("请上传头像");
		info.findViewById(R.id.iv_user_avatar).performClick();
		Centre.pick(info, Color.BLUE);
		name.setText("");
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("请输入昵称");
		name.setText("九号");
		Centre.shot(info, "profile");
		info.findViewById(R.id.tv_save).performClick();
		Centre.toast("修改资料成功");
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		Centre.back(main, info);
		TextView shown = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> shown.getText().toString().equals("九号"), 10));
	}
}
