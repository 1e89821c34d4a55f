package cn.melvirio.aframework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	/**
	 * Relative time text ("刚刚", "5分钟前", "3小时前", "2天前") for the last month; older times, and
	 * text that is not a date, come back as given.
	 */
	public static String getTimestampString(String time) {
		if (time == null) {
			return null;
		}
		String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		long then;
		try {
			then = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - then) / 60000;
		if (minutes < 0 || minutes >= 30 * 24 * 60) {
			return time;
		} else if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}
}
