// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a small working replacement.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Shows the view in place of the list while the adapter is empty; a view without a parent is added here.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null && emptyView.getParent() == null) {
			addViewInternal(emptyView);
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean canScroll(int direction) {
		return getRefreshableView().canScrollList(direction);
	}
}
