// Stand-in for the PullToRefresh library extras (com.handmark.pulltorefresh): a small working replacement.
package com.handmark.pulltorefresh.extras.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Wraps a HeaderGridView, built with null attributes, in the pull-to-refresh frame.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

	public PullToRefreshHeaderGridView(Context context) {
		super(context, null);
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeaderGridView(context, attrs);
	}
}
