/*
 * Fills a FlowLayout with views from a TagAdapter and, when auto-select is on, toggles each tag's
 * selected state on click. setAdapter links adapter and layout both ways and rebuilds;
 * changeAdapter removes all children and recreates them, so selection resets on every rebuild.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.melvirio.aframework.R;

/**
 * 标签流式布局：由 TagAdapter 生成标签；auto_select_effect 时点击切换选中，最多选中 max_select 个（-1 不限）
 */
public class TagFlowLayout extends FlowLayout {

	private final boolean autoSelectEffect;
	private final int maxSelect;
	private TagAdapter adapter;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		autoSelectEffect = ta.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
		// Any negative limit, including the default -1, allows unlimited selection.
		maxSelect = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
		ta.recycle();
	}

	public void setAdapter(TagAdapter adapter) {
		this.adapter = adapter;
		adapter.layout = this;
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	void changeAdapter() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tag = adapter.getView(this, i, adapter.getItem(i));
			// 标签自己处理点击时不做选中效果
			if (autoSelectEffect && !tag.hasOnClickListeners()) {
				tag.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deselecting always passes; selecting passes only with no limit or while
						// fewer are selected. With a limit of 2 and two tags selected, clicking a
						// third changes nothing.
						if (v.isSelected() || maxSelect < 0 || getSelectedCount() < maxSelect) {
							v.setSelected(!v.isSelected());
						}
					}
				});
			}
			addView(tag);
		}
	}

	/**
	 * Selection lives only in the views' own selected flag, so it is counted by scanning every
	 * child on each click.
	 */
	private int getSelectedCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isSelected()) {
				count++;
			}
		}
		return count;
	}
}
