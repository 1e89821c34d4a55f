package cn.melvirio.supin.weight.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行排列子控件，支持子控件的margin，排列由框架的流式布局完成
 */
public class FlowLayout extends cn.melvirio.aframework.widget.flowlayout.FlowLayout {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
