/*
 * Checks small helpers of the app, each test building its own input: stored preferences and the
 * login flag read from them, relative time labels, metre-to-kilometre text, MD5 forms of a
 * password, a tag layout with a selection limit, and city sorting by pinyin initial. Only the
 * preference test depends on storage starting empty, since it asserts a logged-out user before
 * writing anything.
 */
package cn.melvirio.supin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagAdapter;
import cn.melvirio.supin.weight.flowlayout.TagFlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagView;
import cn.melvirio.supin.weight.slide.PinyinComparator;
import cn.melvirio.supin.weight.slide.Sort;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void spUtilsKeepsEachTypeAndLoginReadsIt() {
		// Each value is read back with a default unlike it, so a match shows that the stored value
		// was found.
		SpUtils.putData(ctx, "b", true);
		SpUtils.putData(ctx, "i", 3);
		SpUtils.putData(ctx, "l", 4L);
		SpUtils.putData(ctx, "f", 1.5f);
		SpUtils.putData(ctx, "s", "张三");
		assertEquals(true, SpUtils.getData(ctx, "b", false));
		assertEquals(3, SpUtils.getData(ctx, "i", 0));
		assertEquals(4L, SpUtils.getData(ctx, "l", 0L));
		assertEquals(1.5f, SpUtils.getData(ctx, "f", 0f));
		assertEquals("张三", SpUtils.getData(ctx, "s", ""));
		// islogin follows the is_login preference: false before it is written, true after, and
		// false again once clearData wipes every key.
		assertFalse(AppUtils.islogin());
		SpUtils.putData(ctx, "is_login", true);
		assertTrue(AppUtils.islogin());
		SpUtils.clearData(ctx);
		assertFalse(AppUtils.islogin());
		// clearData removes the other keys too, so this string falls back to its default.
		assertEquals("", SpUtils.getData(ctx, "s", ""));
	}

	@Test
	public void relativeDates() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long now = System.currentTimeMillis();
		// Ages of 5 seconds, a little over 5 minutes, a little over 3 hours, 30 hours and a little
		// over 10 days give just now, 5 minutes ago, 3 hours ago, yesterday and 10 days ago.
		assertEquals("刚刚", RelativeDateFormat.format(f.format(new Date(now - 5000))));
		assertEquals("5分钟前", RelativeDateFormat.format(f.format(new Date(now - 5 * 60000 - 1000))));
		assertEquals("3小时前", RelativeDateFormat.format(f.format(new Date(now - 3 * 3600000 - 1000))));
		assertEquals("昨天", RelativeDateFormat.format(f.format(new Date(now - 30 * 3600000L))));
		assertEquals("10天前", RelativeDateFormat.format(f.format(new Date(now - 10 * 86400000L - 1000))));
		// Text that does not parse as a date comes back unchanged.
		assertEquals("not a date", RelativeDateFormat.format("not a date"));
	}

	@Test
	public void distanceInKilometres() {
		// 2571 m is 2.571 km, shown as 2.6, so the value is rounded to one decimal rather than
		// cut; 0 still shows one decimal.
		assertEquals("2.6", AppUtils.metreToKm(2571));
		assertEquals("0.0", AppUtils.metreToKm(0));
	}

	@Test
	public void loginHashIsMd5OfTheFirstHalfOfMd5() {
		// The 32-character MD5 of 123456 splits as e10adc39 49ba59ab be56e057 f20f883e.
		String md5 = ZmMd5Utils.GetMD5Code32("123456");
		assertEquals("e10adc3949ba59abbe56e057f20f883e", md5);
		// substring(0, 16) is e10adc3949ba59ab, which this equality confirms; the login hash named
		// in the test is the MD5 of that half.
		assertEquals(Md5Utils.GetMD5Code32("e10adc3949ba59ab"), Md5Utils.GetMD5Code32(md5.substring(0, 16)));
		// The 16-character form is instead characters 8 to 23 of the full hash, so it is not the
		// first half used above.
		assertEquals("49ba59abbe56e057", ZmMd5Utils.GetMD5Code16("123456"));
	}

	@Test
	public void flowLayoutKeepsToItsSelectionLimit() {
		TagFlowLayout tags = new TagFlowLayout(ctx, null);
		// With a limit of 1, tapping a second tag moves the choice to it: the first is unchecked,
		// the second checked, and the listener still hears both taps.
		tags.setMaxSelectCount(1);
		List<Integer> clicked = new ArrayList<Integer>();
		tags.setOnTagClickListener((view, position, parent) -> clicked.add(position));
		tags.setAdapter(new TagAdapter<String>(ctx, Arrays.asList("不限", "男", "女")) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView t = new TextView(ctx);
				t.setText(s);
				return t;
			}
		});
		// Children exist right after setAdapter, each a TagView around the TextView the adapter
		// made.
		tags.getChildAt(1).performClick();
		tags.getChildAt(2).performClick();
		assertFalse(((TagView) tags.getChildAt(1)).isChecked());
		assertTrue(((TagView) tags.getChildAt(2)).isChecked());
		assertEquals(Arrays.asList(1, 2), clicked);
	}

	@Test
	public void citiesSortByPinyinWithOthersLast() {
		List<Sort> cities = new ArrayList<Sort>(Arrays.asList(new Sort("1", "上海"), new Sort("2", "1号城"),
				new Sort("3", "北京"), new Sort("4", "杭州")));
		// Initials are S for 上海, # for 1号城, B for 北京 and H for 杭州; the comparator orders the
		// letters and puts # last, with each letter filled in from the name the Sort was built
		// with.
		Collections.sort(cities, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (Sort s : cities) {
			order.append(s.letter);
		}
		assertEquals("BHS#", order.toString());
	}
}
