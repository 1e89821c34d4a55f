/*
 * Fragment whose view is the refresh layout from onCreateRefreshLayout. initFragment stores that
 * layout and its inner refreshable view, and initView then calls initRefreshView, so both fields
 * are set by the time that hook runs.
 */
package cn.melvirio.aframework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Fragment whose view is a pull-to-refresh layout V around the refreshable view R.
 */
public abstract class PullToRefreshBaseFragment<V extends PullToRefreshBase<R>, R extends View> extends AfFragment<BasePresenter> {

	protected V refreshLayout;
	protected R refreshView;
	protected boolean isFirst = true;

	public abstract V onCreateRefreshLayout();

	/** Sets up refreshView once it exists. */
	public abstract void initRefreshView();

	public abstract void toScrollTop();

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refreshLayout = onCreateRefreshLayout();
		refreshView = refreshLayout.getRefreshableView();
		// The refresh layout itself is returned as the fragment's view.
		return refreshLayout;
	}

	@Override
	public void initView(View contentView) {
		initRefreshView();
	}
}
