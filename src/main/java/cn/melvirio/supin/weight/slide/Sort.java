package cn.melvirio.supin.weight.slide;

import android.icu.text.Transliterator;

/**
 * 按拼音排序的城市
 */
public class Sort {

	private static Transliterator toLatin;

	public String id;
	public String title;
	public String pinyin;
	/** 拼音首字母，A-Z，其它为# */
	public String letter;

	public Sort(String id, String title) {
		this.id = id;
		this.title = title;
		if (toLatin == null) {
			toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
		}
		pinyin = title == null ? "" : toLatin.transliterate(title);
		char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
		letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}
}
