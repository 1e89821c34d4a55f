/*
 * Tests the company data screen end to end. A newly registered company opens it from the user info
 * screen, and the test meets each missing-field toast in turn while filling scale, nature and
 * industry through wheel dialogs, then an area through the three-wheel city dialog. A map point is
 * set by keyword search and by moving the Baidu map, then saved, and a new instance of the screen
 * is checked for the saved values. The second test confirms the map screen without moving it and
 * gets the located point stored. Results travel back from search to map to data screen through
 * Co.back, so each child must finish before its parent reads the result.
 */
package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.fourth.activity.CompanyDataActivity;
import cn.melvirio.supin.ui.fourth.activity.UserInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class CompanyDataTest {
	/**
	 * Taps a field to open its single-wheel dialog, turns the wheel to the index once its items
	 * are there, and confirms.
	 */
	private static void pick(Activity a, int view, int index) {
		a.findViewById(view).performClick();
		Co.wheel(R.id.mWheelView, index);
		Co.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editTheCompanyDataWithAMapPoint() throws Exception {
		Co.company("13911000301", "四号测试科技");
		AppRun.login("13911000301", "123456");
		// Extra type 2 opens the user info screen in its company form. The short wait lets its
		// data load before the company info row is tapped.
		Activity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("type", 2)).setup().visible().get();
		AppRun.until(() -> false, 2);
		info.findViewById(R.id.tv_company_info).performClick();
		Activity data = Co.next(info);
		// A company without a stored point shows zero longitude and latitude.
		assertTrue(AppRun.until(() -> text(data, R.id.tv_location).equals("经度0.0纬度0.0"), 10));
		assertEquals("请选择企业规模", Co.toast(data.findViewById(R.id.tv_save)));
		pick(data, R.id.tv_guimo, 1);
		pick(data, R.id.tv_xingzhi, 2);
		pick(data, R.id.tv_hangye, 0);
		data.findViewById(R.id.tv_user_area).performClick();
		// 上海 is turned to and 北京 turned back to (offline) before 上海's cities arrive: they are not shown under 北京
		Object cities = ReflectionHelpers.getField(data, "dialogCity");
		assertTrue(AppRun.until(() -> (int) ReflectionHelpers.getField(cities, "id3") != 0, 10));
		WheelView province = (WheelView) Co.dialog().findViewById(R.id.mWheelView1);
		province.setCurrentItem(1);
		AppRun.network(false);
		province.setCurrentItem(0);
		AppRun.network(true);
		AppRun.until(() -> false, 2);
		Co.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		// The area text is passed as the failure message so a wrong value is visible.
		assertTrue(text(data, R.id.tv_user_area), text(data, R.id.tv_user_area).startsWith("北京市") && !text(data, R.id.tv_user_area).contains("上海"));
		data.findViewById(R.id.tv_user_area).performClick();
		// Province index 1 and district index 1 give 上海市上海市浦东新区, as the reload checks at the end.
		Co.wheel(R.id.mWheelView1, 1);
		Co.wheel(R.id.mWheelView3, 1);
		Co.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals("请输入详情地址", Co.toast(data.findViewById(R.id.tv_save)));
		((EditText) data.findViewById(R.id.et_detail_address)).setText("浦东新区世纪大道100号");

		data.findViewById(R.id.tv_location).performClick();
		Activity map = Co.next(data);
		assertTrue(AppRun.until(() -> text(map, R.id.tv_location).equals("中国北京市东城区东长安街"), 10));
		map.findViewById(R.id.et_search).performClick();
		Activity search = Co.next(map);
		EditText key = (EditText) search.findViewById(R.id.et_search);
		// An empty keyword is refused with a toast before any search runs.
		key.setText("");
		assertEquals("请输入关键词", Co.toast(search.findViewById(R.id.tv_search)));
		key.setText("东方明珠");
		search.findViewById(R.id.tv_search).performClick();
		ListView l = Co.list(search.getWindow().getDecorView());
		// The results list holds a single hit, whose texts are its name and its address.
		assertTrue(AppRun.until(() -> Co.all(l).equals(Arrays.asList("东方明珠", "北京市东城区")), 10));
		l.performItemClick(Co.row(l, 0), 0, 0);
		Co.back(map, search);
		assertTrue(AppRun.until(() -> text(map, R.id.tv_location).equals("东方明珠"), 10));
		BaiduMap drag = ReflectionHelpers.getField(map, "mBaiduMap");
		// Moving the map replaces the searched name with the reverse-geocoded text, and the
		// moved-to coordinates are what reach the data screen below. They are shown longitude
		// first: 经度121.4998纬度31.2397.
		drag.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2397, 121.4998)));
		assertTrue(AppRun.until(() -> text(map, R.id.tv_location).equals("中国北京市东城区东长安街"), 10));
		map.findViewById(R.id.tv_search).performClick();
		Co.back(data, map);
		assertEquals("经度121.4998纬度31.2397", text(data, R.id.tv_location));
		assertEquals("保存成功", Co.toast(data.findViewById(R.id.tv_save)));
		assertTrue(data.isFinishing());

		// A fresh instance of the same screen class reloads the saved data from the server. 20-99人
		// is index 1 of the scale wheel picked above.
		Activity again = Robolectric.buildActivity(data.getClass()).setup().get();
		assertTrue(AppRun.until(() -> text(again, R.id.tv_guimo).equals("20-99人"), 10));
		assertEquals(Arrays.asList("外资", "互联网", "上海市上海市浦东新区", "浦东新区世纪大道100号", "经度121.4998纬度31.2397"), Arrays.asList(text(again, R.id.tv_xingzhi),
				text(again, R.id.tv_hangye), text(again, R.id.tv_user_area), text(again, R.id.et_detail_address), text(again, R.id.tv_location)));

		// A search screen built from an empty intent still finishes on its back button.
		Activity back = Robolectric.buildActivity(search.getClass(), new Intent()).setup().get();
		back.findViewById(R.id.iv_back).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void aCompanyWithoutAMapPointGetsTheLocatedOne() throws Exception {
		Co.company("13911000302", "五号测试科技");
		AppRun.login("13911000302", "123456");
		Activity data = Robolectric.buildActivity(CompanyDataActivity.class).setup().visible().get();
		assertTrue(AppRun.until(() -> text(data, R.id.tv_location).equals("经度0.0纬度0.0"), 10));
		data.findViewById(R.id.tv_location).performClick();
		Activity map = Co.next(data);
		AppRun.until(() -> false, 2);
		map.findViewById(R.id.tv_search).performClick();
		Co.back(data, map);
		// With no stored point and no map movement, confirming passes back the located coordinate,
		// longitude 116.404 and latitude 39.915.
		assertEquals("经度116.404纬度39.915", text(data, R.id.tv_location));
	}
}
