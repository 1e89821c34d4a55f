/*
 * Tests posting a job, editing it, and finding it on the home list and through search. The form is
 * filled one field at a time, and before each field then taps 保存 and records the toast, so the
 * toast list shows the order in which the form checks its fields, ending with the success toast.
 * The edit form is then checked for the saved values, refuses an age that is not a numeric range,
 * and saves a new title. Finally the main screen list and a search by that title must both show
 * it.
 */
package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
	/**
	 * One toast per save attempt, in order, compared as a whole once the form is complete.
	 */
	private final List<String> toasts = new ArrayList<>();
	/**
	 * The job form under test, set when the posts screen opens it and used by then.
	 */
	private Activity add;

	/** Saves as it stands (noting the toast), then fills in the next field. */
	private void then(int id, String text) {
		toasts.add(Co.toast(Co.text(add.getWindow().getDecorView(), "保存")));
		// An id of 0 only saves, which the final save uses. A null text means the field is a
		// picker, so it is tapped instead of typed into.
		if (id == 0) return;
		if (text != null) ((EditText) add.findViewById(id)).setText(text);
		else add.findViewById(id).performClick();
	}

	private static void pick(int wheel, int index) {
		Co.wheel(wheel, index);
		Co.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
	}

	@Test
	public void postAJobThenEditIt() throws Exception {
		Co.company("13911000101", "二号测试科技");
		AppRun.login("13911000101", "123456");
		// Extra type 5 opens the posts screen (招聘管理), whose add button starts the job form.
		Activity posts = Robolectric.buildActivity(cn.melvirio.supin.ui.MyFragmentActivity.class, new Intent().putExtra("type", 5)).setup().visible().get();
		posts.findViewById(R.id.tv_add).performClick();
		add = Co.next(posts);
		then(R.id.tv_choose_prefecture, null);
		pick(R.id.mWheelView, 1);
		then(R.id.et_work_name, "仓库管理员");
		then(R.id.et_work_money, null);
		pick(R.id.mWheelView, 4);
		((RadioButton) add.findViewById(R.id.rb_man)).setChecked(true);
		then(R.id.et_age, "20-45");
		then(R.id.et_person_number, "5");
		then(R.id.tv_choose_address, null);
		// Province index 0 and district index 2 give 北京市朝阳区, which the edit form shows later.
		Co.wheel(R.id.mWheelView1, 0);
		pick(R.id.mWheelView3, 2);
		then(R.id.et_person_phone, "13911000102");
		then(R.id.tv_money1, "200");
		then(R.id.tv_money2, "80");
		for (String tag : new String[] {"包吃住", "五险一金", "周末双休", "年终奖"}) {
			// Only before the first tag is there a save and a tap on the tag layout, which records
			// the missing-keyword toast. Each tag is then added through the + dialog.
			if (tag.equals("包吃住")) then(R.id.tagLayout, null);
			Co.text(add.findViewById(R.id.tagLayout), "+").performClick();
			((EditText) Co.dialog().findViewById(R.id.et_notes_name)).setText(tag);
			Co.dialog().findViewById(R.id.tv_ok).performClick();
		}
		// After the fourth tag the + button is GONE.
		assertEquals(View.GONE, Co.text(add.findViewById(R.id.tagLayout), "+").getVisibility());
		then(R.id.et_work_time, "8:30-17:30");
		then(R.id.et_work_address, "朝阳区建国路88号");
		then(R.id.tv_address_position, null);
		Activity map = Co.next(add);
		TextView where = (TextView) map.findViewById(R.id.tv_location);
		assertTrue(AppRun.until(() -> where.getText().toString().equals("中国北京市东城区东长安街"), 10));
		((BaiduMap) ReflectionHelpers.getField(map, "mBaiduMap")).animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.0712, 116.2436)));
		// The test waits until the map's lat field holds the moved-to latitude before confirming,
		// so the chosen point is the one passed back.
		assertTrue(AppRun.until(() -> (double) ReflectionHelpers.getField(map, "lat") == 40.0712, 10));
		map.findViewById(R.id.tv_search).performClick();
		Co.back(add, map);
		assertEquals("经度116.2436 纬度40.0712", ((TextView) add.findViewById(R.id.tv_address_position)).getText().toString());
		then(R.id.et_work_ask, "有仓储经验优先");
		then(0, "");
		// Fourteen refusal toasts in field order, then 发布成功.
		assertEquals(Arrays.asList("请选择所属专区", "请输入职位名称", "请选择薪酬", "请输人年龄", "请输人人数", "请选择区域", "请输入招聘电话", "请输入报名返佣",
				"请输入推荐返佣", "请添加关键字", "请输入工作时间", "请输入工作地点", "请选择位置坐标", "请输入工作要求", "发布成功"), toasts);
		Co.back(posts, add);
		ListView l = Co.list(posts.getWindow().getDecorView());
		assertTrue(AppRun.until(() -> Co.all(l).contains("仓库管理员"), 10));
		// Salary wheel index 4 is shown on the list as 4000-5000.
		assertTrue(Co.all(l).contains("4000-5000"));

		Co.text(l, "编辑").performClick();
		Activity edit = Co.next(posts);
		AppRun.until(() -> ((TextView) edit.findViewById(R.id.et_work_name)).length() > 0, 10);
		List<String> shown = AppRun.texts(edit.getWindow().getDecorView());
		// The edit form shows the coordinate as 经度：116.2436,纬度40.0712, a different format from the
		// form's 经度116.2436 纬度40.0712.
		assertTrue(shown.containsAll(Arrays.asList("兼职", "北京市朝阳区", "包吃住", "年终奖", "8:30-17:30", "经度：116.2436,纬度40.0712")));
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());
		((EditText) edit.findViewById(R.id.et_age)).setText("二十到四十");
		assertEquals("请输入正确的年龄范围，如18-50", Co.toast(Co.text(edit.getWindow().getDecorView(), "保存")));
		((EditText) edit.findViewById(R.id.et_age)).setText("20-40");
		((EditText) edit.findViewById(R.id.et_work_name)).setText("仓库主管");
		assertEquals("修改成功", Co.toast(Co.text(edit.getWindow().getDecorView(), "保存")));
		assertTrue(AppRun.until(() -> Co.all(l).contains("仓库主管"), 10));
		Co.text(l, "编辑").performClick();
		Activity again = Co.next(posts);
		assertTrue(AppRun.until(() -> AppRun.texts(again.getWindow().getDecorView()).contains("经度：116.2436,纬度40.0712"), 10));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The main screen's job list must include the edited title.
		assertTrue(AppRun.until(() -> Co.all((ListView) main.findViewById(R.id.listview)).contains("仓库主管"), 10));
		Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("cityId", "110100")).setup().get();
		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("仓库主管");
		// The search action on the keyboard starts the results screen, which must list the edited
		// title.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity found = Co.next(search);
		ListView hits = Co.list(found.getWindow().getDecorView());
		assertTrue(AppRun.until(() -> Co.all(hits).contains("仓库主管"), 10));
	}
}
