/*
 * Parses the text with time of day when it is longer than 10 characters, otherwise as a bare date,
 * then buckets its age; unparsable text is returned unchanged.
 */
package cn.melvirio.supin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 把时间文本转成“刚刚”“n分钟前”等相对时间 */
public final class RelativeDateFormat {

	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	public static String format(String dateText) {
		if (dateText == null) {
			return "";
		}
		String pattern = dateText.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		Date date;
		try {
			date = new SimpleDateFormat(pattern, Locale.CHINA).parse(dateText);
		} catch (ParseException e) {
			return dateText;
		}
		long delta = System.currentTimeMillis() - date.getTime();
		// A future time gives a negative delta and also reads "刚刚".
		if (delta < ONE_MINUTE) {
			return "刚刚";
		} else if (delta < ONE_HOUR) {
			return delta / ONE_MINUTE + "分钟前";
		} else if (delta < ONE_DAY) {
			return delta / ONE_HOUR + "小时前";
		} else if (delta < 2 * ONE_DAY) {
			return "昨天";
		} else if (delta < 30 * ONE_DAY) {
			return delta / ONE_DAY + "天前";
		} else if (delta < 365 * ONE_DAY) {
			// Months are 30-day blocks and years 365 days: 45 days gives "1个月前" and 400 days gives
			// "1年前".
			return delta / (30 * ONE_DAY) + "个月前";
		}
		return delta / (365 * ONE_DAY) + "年前";
	}
}
