/*
 * Year, month and day wheels side by side, kept consistent: a year change rebuilds the month and
 * day ranges, a month change rebuilds the day range. setYear stores an anchor date and year range;
 * isToday ends ranges at today and isAfterNow starts them at the anchor date. The month and day
 * wheels hold offsets from their range's minimum, so getMonth and getDay add back the same minimum
 * setMonthAdapter and setDayAdapter used. setAfterNow only stores the flag; ranges change at the
 * next setYear or wheel change.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.melvirio.aframework.widget.wheel.adapter.NumericWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择控件
 */
public class DateWheelView extends LinearLayout {

	private final WheelView yearWheelView, monthWheelView, dayWheelView;
	/**
	 * Anchor date from the last setYear; startYear turns a year-wheel index into a year.
	 */
	private int year, startYear, nowMonth, nowDay;
	private boolean isToday, isAfterNow;// 是否默认当天,是否禁止选择当前时间之前

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearWheelView = addWheel(context, "年");
		monthWheelView = addWheel(context, "月");
		dayWheelView = addWheel(context, "日");
		yearWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 当年改变，修改对应月份和日期
				setMonthAdapter(getYear());
				// Back in the anchor year with isAfterNow, the month goes to item 0, which that
				// range makes the anchor month.
				if (isAfterNow && getYear() == year) {
					monthWheelView.setCurrentItem(0);
				}
				setDayAdapter(getYear(), getMonth());
				// Days are rebuilt after the month settles, since setDayAdapter reads getMonth.
				if (isAfterNow && getYear() == year && getMonth() == nowMonth) {
					dayWheelView.setCurrentItem(0);
				}
			}
		});
		monthWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 当月改变，修改对应日期
				setDayAdapter(getYear(), getMonth());
				if (isAfterNow && getYear() == year && getMonth() == nowMonth) {
					dayWheelView.setCurrentItem(0);
				}
			}
		});
		Calendar c = Calendar.getInstance();
		int yearToday = c.get(Calendar.YEAR);
		// Default: today's date, with 25 years on each side.
		setYear(yearToday, yearToday - 25, yearToday + 25, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private WheelView addWheel(Context context, String label) {
		WheelView wheelView = new WheelView(context);
		wheelView.setLabel(label);
		addView(wheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		return wheelView;
	}

	/**
	 * 设置默认展示
	 *
	 * @param isToday   为 true 时只能选到今天
	 * @param startYear 开始年份
	 */
	public void setToday(boolean isToday, int startYear) {
		this.isToday = isToday;
		Calendar c = Calendar.getInstance();
		int yearToday = c.get(Calendar.YEAR);
		// With isToday the year range ends at the current year; otherwise it runs 25 years ahead.
		setYear(yearToday, startYear, isToday ? yearToday : yearToday + 25, c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 禁止选择时间之前
	 */
	public void setAfterNow(boolean isAfterNow) {
		this.isAfterNow = isAfterNow;
	}

	/**
	 * 设置年份范围与选中日期；月、日超出范围时隐藏对应滚轮，年为 0 时隐藏年滚轮
	 */
	public void setYear(int year, int startYear, int endYear, int month, int day) {
		this.year = year;
		this.startYear = startYear;
		this.nowMonth = month;
		this.nowDay = day;
		// Year 0 hides the year wheel, and getYear and getAge then return 0; months outside 1..12
		// and days outside 1..31 hide their wheels the same way.
		yearWheelView.setVisibility(year == 0 ? GONE : VISIBLE);
		monthWheelView.setVisibility(month > 0 && month < 13 ? VISIBLE : GONE);
		dayWheelView.setVisibility(day > 0 && day < 32 ? VISIBLE : GONE);
		yearWheelView.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// With isAfterNow every wheel goes to its first item instead of the given date's position.
		yearWheelView.setCurrentItem(isAfterNow ? 0 : year - startYear);
		setMonthAdapter(year);
		monthWheelView.setCurrentItem(isAfterNow ? 0 : month - 1);
		setDayAdapter(year, month);
		dayWheelView.setCurrentItem(isAfterNow ? 0 : day - 1);
	}

	private void setMonthAdapter(int year) {
		Calendar c = Calendar.getInstance();
		// Example: anchor month 3 with isAfterNow in the anchor year gives months 3..12, so item 0
		// is March.
		int min = isAfterNow && year == this.year ? nowMonth : 1;
		// With isToday in the current year the range stops at this month.
		int max = isToday && year == c.get(Calendar.YEAR) ? c.get(Calendar.MONTH) + 1 : 12;
		monthWheelView.setAdapter(new NumericWheelAdapter(min, max));
	}

	private void setDayAdapter(int year, int month) {
		Calendar c = Calendar.getInstance();
		int min = isAfterNow && year == this.year && month == nowMonth ? nowDay : 1;
		int max;
		// With isToday in the current month the last day is today.
		if (isToday && year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1) {
			max = c.get(Calendar.DAY_OF_MONTH);
		} else {
			// clear drops the current time fields, and day 1 keeps the date valid for any month,
			// so getActualMaximum gives its length, e.g. 29 for February 2024.
			c.clear();
			c.set(year, month - 1, 1);
			max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		dayWheelView.setAdapter(new NumericWheelAdapter(min, max));
	}

	public int getYear() {
		// Year is index plus startYear: start 2000, item 24 gives 2024.
		return yearWheelView.getVisibility() != GONE ? yearWheelView.getCurrentItem() + startYear : 0;
	}

	public int getMonth() {
		if (monthWheelView.getVisibility() == GONE) {
			return 0;
		}
		// 限制时间之前时，当年的月份从 nowMonth 开始
		return monthWheelView.getCurrentItem() + (isAfterNow && getYear() == year ? nowMonth : 1);
	}

	public int getDay() {
		if (dayWheelView.getVisibility() == GONE) {
			return 0;
		}
		// Example: with isAfterNow, anchor day 20 and the anchor year and month selected, item 3
		// gives day 23; otherwise item 3 gives day 4.
		return dayWheelView.getCurrentItem() + (isAfterNow && getYear() == year && getMonth() == nowMonth ? nowDay : 1);
	}

	public int getAge() {
		// Age is the current year minus the selected year; month and day are not considered.
		return yearWheelView.getVisibility() != GONE ? Calendar.getInstance().get(Calendar.YEAR) - getYear() : 0;
	}
}
