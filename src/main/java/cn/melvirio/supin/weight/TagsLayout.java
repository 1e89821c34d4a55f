package cn.melvirio.supin.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.melvirio.supin.R;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;

/**
 * 标签排列，自动换行，间距由tagHorizontalSpace/tagVerticalSpace设置
 */
public class TagsLayout extends FlowLayout {

	public TagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
		horizontalSpace = ta.getDimensionPixelSize(R.styleable.TagsLayout_tagHorizontalSpace, 0);
		verticalSpace = ta.getDimensionPixelSize(R.styleable.TagsLayout_tagVerticalSpace, 0);
		ta.recycle();
	}
}
