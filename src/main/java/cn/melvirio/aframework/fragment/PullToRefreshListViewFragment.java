/*
 * Builds the list variant of the pull-to-refresh base fragment: a PullToRefreshListView whose
 * divider colour and dp height come from subclass hooks. The default hooks match the grid variant.
 * toScrollTop jumps straight to the first row rather than animating.
 */
package cn.melvirio.aframework.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.aframework.utils.AtyUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PullToRefreshListViewFragment<T> extends PullToRefreshAdapterViewBaseFragment<T, PullToRefreshListView, ListView> {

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
    public PullToRefreshListView onCreateRefreshLayout() {
        return new PullToRefreshListView(getActivity());
    }

    /**
     * 设置分割线颜色
     */
    public abstract int setDividerColor();

    /**
     * 设置分割线高度
     */
    public abstract float setDividerHeight();

    @Override
    public void setRefreshView() {
        try {
            // The int from setDividerColor is used directly as a colour value. ListView.setDivider
            // resets the divider height to the drawable's intrinsic height, so the height must be
            // set after it.
            refreshView.setDivider(new ColorDrawable(setDividerColor()));
            // The height is in dp and is converted to whole pixels before it is applied.
            refreshView.setDividerHeight(AtyUtils.dip2px(getActivity(), setDividerHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toScrollTop() {
        refreshView.setSelection(0);
    }

}
