/*
 * Fills a PullToRefreshScrollView with one content view, either inflated from a layout or passed
 * in, and keeps it in mView. initRefreshView() enables the scroll bar and fillViewport and then
 * hands mView to the abstract initRefreshView(View). Content must therefore be set before that
 * call, or the subclass receives null. scrollToFirst scrolls to the top after a delay while
 * isFirst is set.
 */
package cn.melvirio.aframework.fragment;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public abstract class PullToRefreshScrollViewFragment extends PullToRefreshBaseFragment<PullToRefreshScrollView, ScrollView> {

	/**
	 * Holds the last content view that was accepted. It is null until setRefreshContent succeeds.
	 */
	protected View mView;

	@Override
	public PullToRefreshScrollView onCreateRefreshLayout() {
		return new PullToRefreshScrollView(getActivity());
	}

	/**
	 * 根据 layout 布局设置需要加载到刷新 view 里面的 view
	 *
	 * @param layoutResID
	 */
	public void setRefreshContent(@LayoutRes int layoutResID) {
		View view = View.inflate(getActivity(), layoutResID, null);
		setRefreshContent(view);
	}

	/**
	 * 根据需要加载到刷新 view 里面的 view 对象设置刷新内容
	 *
	 * @param view 需要加载到刷新 view 里面的 view 对象
	 */
	public void setRefreshContent(@Nullable View view) {
		// If the view is null or refreshView does not exist yet, nothing changes and mView keeps
		// its previous value.
		if (view != null && refreshView != null) {
			mView = view;
			// A ScrollView accepts only one direct child, so the old content is removed first.
			refreshView.removeAllViews();
			refreshView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 初始化需要加载到刷新 view 里面的 view 对象
	 *
	 * @param view 需要刷新的 view 对象
	 */
	public abstract void initRefreshView(View view);

	@Override
	public void initRefreshView() {
		refreshView.setVerticalScrollBarEnabled(true);
		// The content is stretched to at least the viewport height, so short MATCH_PARENT content
		// still fills the screen.
		refreshView.setFillViewport(true);
		initRefreshView(mView);
	}

	/**
	 * 第一次时延迟回滚到顶部
	 */
	public void scrollToFirst() {
		// isFirst is cleared only inside the runnable, so each call made within the 500 ms wait
		// posts another scroll.
		if (isFirst && refreshView != null) {
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					toScrollTop();
					isFirst = false;
				}
			}, 500);
		}
	}

	@Override
	public void toScrollTop() {
		// Jumps to the top at once, without animation.
		refreshView.scrollTo(0, 0);
	}

}
