/*
 * A horizontal pair of scroll wheels for picking a year and month, with a third day wheel kept in
 * step but never added to the layout. setYear or setToday pass a date to setDate, which shows or
 * hides each wheel from the date values and fills it through setMonthAdapter and setDayAdapter.
 * Listeners on the year and month wheels rebuild the lower wheels when a higher one scrolls. The
 * getters turn wheel positions back into dates, using the same offsets the adapters used.
 * setAfterNow only stores a flag, so call it before setYear or setToday for it to shape the
 * wheels.
 */
package cn.melvirio.supin.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.NumericWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateYearMonthWheelView extends LinearLayout {

    private Context context;
    private WheelView yearWheelView, monthWheelView, dayWheelView;
    private int startYear, endYear;

    private boolean isToday, isAfterNow;//是否默认当天,是否禁止选择当前时间之前
    /**
     * Today's date, taken at construction, and the month and day last passed to setDate; nowMonth
     * and nowday are also the first value of the limited month and day wheels.
     */
    private int yearToday, monthToday, dayToday, nowMonth, nowday;

    private int year;//禁止选择时间之前的年,月,日

    /**
     * Months with 31 days and with 30 days, held as strings and matched with
     * String.valueOf(month); February, or any other number, falls through to the leap-year check.
     */
    private final String[] monthsBig = {"1", "3", "5", "7", "8", "10", "12"};
    private final String[] monthsLittle = {"4", "6", "9", "11"};

    private final List<String> listBig = Arrays.asList(monthsBig);
    private final List<String> listLittle = Arrays.asList(monthsLittle);

    public DateYearMonthWheelView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DateYearMonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DateYearMonthWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        yearWheelView = new WheelView(context, attrs, defStyleAttr);
        monthWheelView = new WheelView(context, attrs, defStyleAttr);
        dayWheelView = new WheelView(context, attrs, defStyleAttr);

        this.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT,
                1.0f);
        // Only the year and month wheels are placed in the layout; the day wheel still holds a
        // position that getDay reads unless it is GONE.
        this.addView(yearWheelView, 0, params);
        this.addView(monthWheelView, 1, params);

        yearToday = Calendar.getInstance().get(Calendar.YEAR);
        monthToday = Calendar.getInstance().get(Calendar.MONTH) + 1;
        dayToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Starts on today with a range of 25 years either side.
        setYear(yearToday, monthToday, dayToday);
    }

    /**
     * 设置默认展示
     *
     * @param isToday
     * @param startYear 开始年份
     */
    public void setToday(boolean isToday, int startYear) {
        this.isToday = isToday;
        // When true, the range ends at the current year and setMonthAdapter and setDayAdapter stop
        // at the current month and day.
        if (isToday) {
            yearToday = Calendar.getInstance().get(Calendar.YEAR);
            monthToday = Calendar.getInstance().get(Calendar.MONTH) + 1;
            dayToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            setYear(yearToday, startYear, yearToday, monthToday, dayToday);
        } else {
            // Uses the yearToday stored earlier, so the range runs to 25 years past that year.
            setYear(yearToday, startYear, yearToday + 25, monthToday, dayToday);
        }
    }

    /**
     * 禁止选择时间之前
     *
     * @param isAfterNow
     */
    public void setAfterNow(boolean isAfterNow) {
        this.isAfterNow = isAfterNow;
    }

    public void setYear(int year, int month, int day) {
        this.year = year;
        // For example, a yearToday of 2025 gives a range of 2000 to 2050, whatever year is passed.
        this.startYear = yearToday - 25;
        this.endYear = yearToday + 25;
        setDate(year, month, day);
    }

    public void setYear(int year, int startYear, int endYear, int month, int day) {
        this.year = year;
        this.startYear = startYear;
        this.endYear = endYear;
        setDate(year, month, day);
    }

    /**
     * Wheels are filled day first, then month, then year; setMonthAdapter and setDayAdapter read
     * the wheels' current positions through the getters while doing so.
     */
    private void setDate(int year, int month, int day) {
        this.nowMonth = month;
        this.nowday = day;

        // A day outside 1 to 31 hides the day wheel, and getDay then returns 0.
        if (day > 0 && day < 32) {// 是否显示日期
            dayWheelView.setVisibility(View.VISIBLE);
            dayWheelView.setLabel("日");

            // day
            dayWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }
            });

            setDayAdapter(year, month);

            // With isAfterNow the day adapter starts at nowday, so item 0 is that day.
            if (isAfterNow) {
                dayWheelView.setCurrentItem(0);
            } else {
                dayWheelView.setCurrentItem(day - 1);
            }
        } else {
            dayWheelView.setVisibility(View.GONE);
        }

        // A month outside 1 to 12 hides the month wheel, and getMonth returns 0.
        if (month > 0 && month < 13) {// 是否显示月份
            monthWheelView.setVisibility(View.VISIBLE);
            monthWheelView.setLabel("月");

            // month
            monthWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // 当月改变，修改对应日期
                    setDayAdapter(getYear(), getMonth());
                    // 限制时间
                    if (isAfterNow && getYear() == DateYearMonthWheelView.this.year
                            && getMonth() == nowMonth) {
                        dayWheelView.setCurrentItem(0);
                    }
                }
            });

            setMonthAdapter(year);

            // With isAfterNow the month adapter starts at nowMonth, so item 0 is that month.
            if (isAfterNow) {
                monthWheelView.setCurrentItem(0);
            } else {
                monthWheelView.setCurrentItem(month - 1);
            }
        } else {
            monthWheelView.setVisibility(View.GONE);
        }

        // 是否显示年份
        if (year > 0 && year >= startYear && year <= endYear) {

            // Shown only for a nonzero year inside startYear to endYear; year 0 hides it, and any
            // other year leaves its visibility unchanged.
            yearWheelView.setVisibility(View.VISIBLE);
            yearWheelView.setLabel("年");

            // year
            yearWheelView.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // 当年改变，修改对应日期
                    setMonthAdapter(getYear());
                    // 限制时间
                    if (isAfterNow && getYear() == DateYearMonthWheelView.this.year) {
                        monthWheelView.setCurrentItem(0);
                    }
                    setDayAdapter(getYear(), getMonth());
                    // 限制时间
                    if (isAfterNow && getYear() == DateYearMonthWheelView.this.year
                            && getMonth() == nowMonth) {
                        dayWheelView.setCurrentItem(0);
                    }

                }
            });

            yearWheelView.setAdapter(new NumericWheelAdapter(startYear, endYear));

            if (isAfterNow) {
                yearWheelView.setCurrentItem(0);
            } else {
                // Item index is the offset from startYear, e.g. 2025 with startYear 2000 is item
                // 25.
                yearWheelView.setCurrentItem(year - startYear);
            }
        } else if (year == 0) {
            yearWheelView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the month range for the given year; the current item is lowered before the adapter is
     * swapped so it stays inside the shorter range.
     */
    private void setMonthAdapter(int year) {
        if (isToday && year == Calendar.getInstance().get(Calendar.YEAR)) {
            // For example, in April with July selected, the item becomes 3, which is April in the
            // range 1 to 4.
            if (getMonth() > Calendar.getInstance().get(Calendar.MONTH) + 1) {
                monthWheelView.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
            }
            monthWheelView.setAdapter(new NumericWheelAdapter(1, Calendar.getInstance().get(Calendar.MONTH) + 1));
        } else {
            // 是否限制时间之前
            if (isAfterNow && year == this.year) {
                // Starting at nowMonth means getMonth must add nowMonth rather than 1 for this
                // year.
                monthWheelView.setAdapter(new NumericWheelAdapter(nowMonth, 12));
            } else {
                monthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
            }
        }

    }

    /**
     * Builds the day range for a year and month: 31 for long months, 30 for short ones, 28 or 29
     * for the rest by the Gregorian leap rule.
     */
    private void setDayAdapter(int year, int month) {
        if (isToday && year == Calendar.getInstance().get(Calendar.YEAR)
                && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            // Today's day of month caps the range, so a later selected day is moved to today
            // first.
            if (getDay() > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                dayWheelView.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
            }
            dayWheelView.setAdapter(new NumericWheelAdapter(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        } else {
            // 是否限制时间之前
            if (isAfterNow && year == this.year && month == nowMonth) {
                // The range starts at nowday, and getDay adds nowday to the item when year and
                // month match the stored ones.
                if (listBig.contains(String.valueOf(month))) {
                    dayWheelView.setAdapter(new NumericWheelAdapter(nowday, 31));
                } else if (listLittle.contains(String.valueOf(month))) {
                    if (getDay() > 30) {
                        dayWheelView.setCurrentItem(29);
                    }
                    dayWheelView.setAdapter(new NumericWheelAdapter(nowday, 30));
                } else {
                    // 闰年
                    if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                        // Leap when divisible by 4 but not 100, or by 400: 2024 and 2000 qualify,
                        // 1900 does not.
                        if (getDay() > 29) {
                            dayWheelView.setCurrentItem(28);
                        }
                        dayWheelView.setAdapter(new NumericWheelAdapter(nowday, 29));
                    } else {
                        // 平年
                        if (getDay() > 28) {
                            dayWheelView.setCurrentItem(27);
                        }
                        dayWheelView.setAdapter(new NumericWheelAdapter(nowday, 28));
                    }
                }
            } else {
                if (listBig.contains(String.valueOf(month))) {
                    dayWheelView.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (listLittle.contains(String.valueOf(month))) {
                    // Clamps a day 31 to item 29 before the 30-day adapter is set, e.g. moving
                    // from 31 March to April selects 30.
                    if (getDay() > 30) {
                        dayWheelView.setCurrentItem(29);
                    }
                    dayWheelView.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // 闰年
                    if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                        if (getDay() > 29) {
                            dayWheelView.setCurrentItem(28);
                        }
                        dayWheelView.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        // 平年
                        if (getDay() > 28) {
                            dayWheelView.setCurrentItem(27);
                        }
                        dayWheelView.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        }
    }

    public int getYear() {
        int year = 0;
        if (yearWheelView.getVisibility() != View.GONE) {
            // Returns 0 when the wheel is GONE; otherwise, e.g., item 26 with startYear 2000 gives
            // 2026.
            year = yearWheelView.getCurrentItem() + startYear;
        }
        return year;
    }

    public int getMonth() {
        int month = 0;
        if (monthWheelView.getVisibility() != View.GONE) {
            // Mirrors setMonthAdapter: if the adapter started at nowMonth 5, item 2 means month 7.
            if (isAfterNow && getYear() == DateYearMonthWheelView.this.year) {
                month = monthWheelView.getCurrentItem() + nowMonth;
            } else {
                month = monthWheelView.getCurrentItem() + 1;
            }
        }
        return month;
    }

    public int getDay() {
        int day = 0;
        if (dayWheelView.getVisibility() != View.GONE) {
            // Mirrors the limited day adapter, which starts at nowday only for the stored year and
            // month.
            if (isAfterNow && getYear() == DateYearMonthWheelView.this.year && getMonth() == nowMonth) {
                day = dayWheelView.getCurrentItem() + nowday;
            } else {
                day = dayWheelView.getCurrentItem() + 1;
            }
        }
        return day;
    }

    public int getAge() {
        int age = 0;
        if (yearWheelView.getVisibility() != View.GONE) {
            // Counts whole calendar years only; month and day are not compared.
            age = Calendar.getInstance().get(Calendar.YEAR) - getYear();
        }
        return age;
    }

    public String getWeek() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the minus one; the default lenient Calendar rolls a 0
        // month or day into the previous month or year.
        calendar.set(getYear(), getMonth() - 1, getDay());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY, so one of the seven Chinese weekday names is
        // always chosen.
        switch (day) {
            case Calendar.SUNDAY:
                week = "星期日";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
        }
        return week;
    }

    public String getConstellation() {
        String constellation = "";
        if (monthWheelView.getVisibility() != View.GONE
                && dayWheelView.getVisibility() != View.GONE) {
            int month = getMonth();
            int day = getDay();
            String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            // For each month, the day on which the next sign begins; before it, the date still
            // belongs to the previous sign.
            int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
            // The sign list repeats Capricorn at both ends, so index month is the sign starting in
            // that month and month minus 1 the one before: 19 January gives index 0 (Capricorn),
            // 20 January index 1 (Aquarius), 22 December index 12 (Capricorn).
            int i = month;
            if (day < constellationEdgeDay[month - 1]) {
                i -= 1;
            }
            constellation = constellationArr[i];
        }
        return constellation;
    }

}
