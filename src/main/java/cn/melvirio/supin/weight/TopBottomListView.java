package cn.melvirio.supin.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 搜索地址的列表
 */
public class TopBottomListView extends ListView {

	public TopBottomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
