/*
 * Sets up a header-capable grid for the pull-to-refresh base fragment by creating a
 * PullToRefreshHeaderGridView and letting subclasses supply its column count and spacings.
 * setRefreshView converts the spacings from dp to pixels with AtyUtils.dip2px before applying them
 * to refreshView. The default hooks return null for the no-data message, all-data message and
 * empty view, false for toasts, and true for refresh mode.
 */
package cn.melvirio.aframework.fragment;

import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;

import com.handmark.pulltorefresh.extras.gridview.HeaderGridView;
import com.handmark.pulltorefresh.extras.gridview.PullToRefreshHeaderGridView;

public abstract class PullToRefreshHeaderGridViewFragment<T> extends PullToRefreshAdapterViewBaseFragment<T, PullToRefreshHeaderGridView, HeaderGridView> {

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }
    @Override
    public PullToRefreshHeaderGridView onCreateRefreshLayout() {
        return new PullToRefreshHeaderGridView(getActivity());
    }

    /**
     * 初始化列数
     */
    public abstract int initNumColumns();

    /**
     * 初始化列间距
     */
    public abstract int initHorizontalSpacing();

    /**
     * 初始化行间距
     */
    public abstract int initVerticalSpacing();

    @Override
    public void setRefreshView() {
        // An exception from a subclass hook or a setter is printed and not rethrown, so any
        // settings after the failing call are skipped.
        try {
            refreshView.setHorizontalSpacing(AtyUtils.dip2px(getActivity(), initHorizontalSpacing()));
            refreshView.setVerticalSpacing(AtyUtils.dip2px(getActivity(), initVerticalSpacing()));
            int numColumns = initNumColumns();
            // A count of zero or less leaves the grid's current column setting alone. For example,
            // 3 gives three columns, and 0 changes nothing.
            if (numColumns > 0) {
                refreshView.setNumColumns(numColumns);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toScrollTop() {
        // Smoothly scrolls so that item 0 sits at a zero offset from the top.
        refreshView.smoothScrollToPositionFromTop(0, 0);
    }

}
