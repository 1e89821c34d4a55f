// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a small working replacement.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a refreshable view. A drag down while it is at its top, or up while it is at its bottom, beyond a threshold
 * calls the refresh listener, as the mode permits. XML children go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final int mTouchSlop, mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private float mInitialY;
	private int mPullDirection;// -1 pulling down at the start, 1 pulling up at the end, 0 none

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML attributes go to the refreshable view, so the outer view drops the padding and the inner one the id.
		setPadding(0, 0, 0, 0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		addViewInternal(mRefreshableView);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	protected final void addViewInternal(View child) {
		super.addView(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Starts a refresh from the start, as a pull down would.
	 */
	public final void setRefreshing() {
		startRefresh(true);
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	protected boolean canScroll(int direction) {
		return mRefreshableView.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return mPullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		if (mPullDirection != 0) {
			float dy = ev.getY() - mInitialY;
			mRefreshableView.setTranslationY(dy / 2);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mRefreshableView.setTranslationY(0);
				if (action == MotionEvent.ACTION_UP && Math.abs(dy) > mThreshold) {
					startRefresh(mPullDirection < 0);
				}
				mPullDirection = 0;
			}
		}
		return true;
	}

	private void trackPull(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mPullDirection = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullDirection == 0 && !mRefreshing) {
			if (dy > mTouchSlop && permits(Mode.PULL_FROM_START) && !canScroll(-1)) {
				mPullDirection = -1;
			} else if (dy < -mTouchSlop && permits(Mode.PULL_FROM_END) && !canScroll(1)) {
				mPullDirection = 1;
			}
		}
	}

	private boolean permits(Mode mode) {
		return mMode == mode || mMode == Mode.BOTH;
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
