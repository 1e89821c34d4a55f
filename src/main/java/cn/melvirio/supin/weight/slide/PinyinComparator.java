package cn.melvirio.supin.weight.slide;

import java.util.Comparator;

/**
 * 按拼音排序，#排在最后
 */
public class PinyinComparator implements Comparator<Sort> {

	@Override
	public int compare(Sort o1, Sort o2) {
		if (!o1.letter.equals(o2.letter) && ("#".equals(o1.letter) || "#".equals(o2.letter))) {
			return "#".equals(o1.letter) ? 1 : -1;
		}
		return o1.pinyin.compareTo(o2.pinyin);
	}
}
