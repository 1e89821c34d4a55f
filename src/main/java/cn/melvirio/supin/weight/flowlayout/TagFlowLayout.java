package cn.melvirio.supin.weight.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import cn.melvirio.supin.R;

/**
 * 可选中的标签流式布局
 */
public class TagFlowLayout extends FlowLayout {

	private TagAdapter mTagAdapter;
	private final boolean mAutoSelectEffect;
	private int mSelectedMax;
	private final Set<Integer> mSelectedView = new HashSet<Integer>();
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		mAutoSelectEffect = ta.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
		mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
		ta.recycle();
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	/**
	 * 最多可选中的个数，-1为不限
	 */
	public void setMaxSelectCount(int count) {
		mSelectedMax = count;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		adapter.setTagFlowLayout(this);
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	void changeAdapter() {
		removeAllViews();
		mSelectedView.clear();
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			final TagView tagView = new TagView(getContext());
			MarginLayoutParams lp;
			if (tag.getLayoutParams() != null) {
				lp = (MarginLayoutParams) generateLayoutParams(tag.getLayoutParams());
			} else {
				lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
			}
			tag.setDuplicateParentStateEnabled(true);
			tagView.addView(tag, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(tagView, lp);
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(tagView, position);
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
					}
				}
			});
		}
	}

	private void doSelect(TagView tagView, int position) {
		if (!mAutoSelectEffect) {
			return;
		}
		if (tagView.isChecked()) {
			tagView.setChecked(false);
			mSelectedView.remove(position);
			return;
		}
		if (mSelectedMax == 1 && mSelectedView.size() == 1) {
			((TagView) getChildAt(mSelectedView.iterator().next())).setChecked(false);
			mSelectedView.clear();
		} else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
			return;
		}
		tagView.setChecked(true);
		mSelectedView.add(position);
	}
}
