/*
 * Checks framework helpers on their own under Robolectric: JsonUtils reading a Code/Msg/Data
 * reply, the MD5 helper, AtyUtils text and number formatting, and the two wheel adapters. Each
 * test builds its inputs inline and asserts exact outputs, so no server or activity is involved.
 * Only the TextView in atyUtilsChecks needs the Robolectric application context.
 */
package cn.melvirio.aframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.adapter.NumericWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	/**
	 * Target type for JsonUtils.parseJson; its public field has exactly the name of the Name key
	 * in each Data element, and the assertion on the second row relies on that.
	 */
	public static class Row {
		public String Name;
	}

	@Test
	public void jsonUtilsReadsTheEnvelope() {
		// Sets the envelope key names before any filter or parse; every JSON string below uses
		// these same three keys.
		JsonUtils.init("Code", "Msg", "Data");
		String ok = "{\"Code\":\"200\",\"Msg\":\"\",\"Data\":[{\"Name\":\"a\"},{\"Name\":\"b\"}]}";
		assertTrue(JsonUtils.filterJson(ok));
		List<Row> rows = JsonUtils.parseJson(ok, Row.class);
		assertEquals("b", rows.get(1).Name);
		// A reply whose Code is not 200 fails the filter, and so does a body that is not JSON at
		// all.
		assertFalse(JsonUtils.filterJson("{\"Code\":\"201\",\"Msg\":\"暂无数据\",\"Data\":[]}"));
		assertFalse(JsonUtils.filterJson("<html>"));
		// A reply with no Data key parses to an empty list instead of throwing.
		assertTrue(JsonUtils.parseJson("{\"Code\":\"200\"}", Row.class).isEmpty());
	}

	@Test
	public void md5IsLowerCaseHex() {
		// Expects a 32-character lower-case hex digest; AppRun.session builds the login hash with
		// this same helper.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.GetMD5Code32("123456"));
	}

	@Test
	public void atyUtilsChecks() {
		assertTrue(AtyUtils.isMobile("13800000001"));
		// This number differs from the accepted one only in its second digit, and the next one is
		// a digit short of eleven.
		assertFalse(AtyUtils.isMobile("12800000001"));
		assertFalse(AtyUtils.isMobile("1380000000"));
		TextView t = new TextView(RuntimeEnvironment.getApplication());
		t.setText("  ");
		assertTrue(AtyUtils.isTextEmpty(t));
		t.setText(" 张三 ");
		assertEquals("张三", AtyUtils.getText(t));
		// The middle four digits are masked, leaving three at the front and four at the end.
		assertEquals("138****0001", AtyUtils.formatMobile("13800000001"));
		// Single digits are padded to two, and get2Point shows 3.5 with two decimals.
		assertEquals("07", AtyUtils.formatInt(7));
		assertEquals("3.50", AtyUtils.get2Point(3.5));
	}

	@Test
	public void wheelAdaptersListTheirItems() {
		// Both bounds are inclusive: 1990 to 2000 gives 11 items, and index 5 is 1990 + 5.
		NumericWheelAdapter years = new NumericWheelAdapter(1990, 2000);
		assertEquals(11, years.getItemsCount());
		assertEquals("1995", years.getItem(5));
		ArrayWheelAdapter<String> sexes = new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
				new String[] { "男", "女" });
		assertEquals(2, sexes.getItemsCount());
		assertEquals("女", sexes.getItem(1));
	}
}
