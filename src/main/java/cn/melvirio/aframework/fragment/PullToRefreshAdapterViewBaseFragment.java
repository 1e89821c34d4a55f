/*
 * Paged list fragment: pulling down reloads page 1 and pulling up asks for the next page. Each
 * request sends setParams() to setUrl() through Volley, and filterResponse turns the reply into
 * rows. Rows collect in dataList, which the adapter from initAdapter shows; page 1 replaces them
 * and later pages add to them. pageindex tracks the page last asked for and steps back when a
 * later page fails or comes back empty. A hint line in bottomLayout, or a toast, reports an empty
 * list or the end of the data.
 */
package cn.melvirio.aframework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Paged list loaded from setUrl() with setParams(): pull down reloads page 1, pull up (when
 * setRefreshMode() is true) loads page pageindex + 1. topLayout and bottomLayout sit above and below
 * the list.
 */
public abstract class PullToRefreshAdapterViewBaseFragment<T, V extends PullToRefreshAdapterViewBase<R>, R extends AbsListView>
		extends PullToRefreshBaseFragment<V, R> implements AdapterView.OnItemClickListener {

	protected List<T> dataList = new ArrayList<T>();
	protected int pageindex = 1;
	protected LinearLayout topLayout;
	protected LinearLayout bottomLayout;
	private TextView hintView;
	private ZmAdapter<T> adapter;

	public abstract CharSequence setNoDataMsg();

	public abstract boolean isShowToast();

	public abstract CharSequence setAllDataMsg();

	public abstract View setEmptyView();

	/** true: pull down to refresh and pull up to load more; false: pull down only. */
	public abstract boolean setRefreshMode();

	public abstract void setRefreshView();

	public abstract ZmAdapter<T> initAdapter();

	public abstract String setUrl();

	public abstract Map<String, String> setParams();

	/** The rows of one page; null or empty when there are no more. */
	public abstract List<T> filterResponse(String response);

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The refresh layout from the superclass becomes the middle child, between the top and
		// bottom containers.
		View view = super.initFragment(inflater, container, savedInstanceState);
		topLayout = newLayout();
		bottomLayout = newLayout();
		hintView = new TextView(mActivity);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextColor(Color.GRAY);
		int padding = AtyUtils.dip2px(mActivity, 16);
		hintView.setPadding(padding, padding, padding, padding);
		hintView.setVisibility(View.GONE);
		bottomLayout.addView(hintView);
		LinearLayout root = newLayout();
		root.addView(topLayout);
		// A height of 0 with weight 1 lets the list take whatever height the top and bottom
		// layouts leave.
		root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bottomLayout);
		return root;
	}

	private LinearLayout newLayout() {
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	@Override
	public void initRefreshView() {
		setRefreshView();
		refreshLayout.setMode(setRefreshMode() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<R>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<R> view) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<R> view) {
				// The page number is raised before loading, and loadData steps it back if that
				// page brings nothing or fails.
				pageindex++;
				loadData();
			}
		});
		refreshLayout.setOnItemClickListener(this);
		if (setEmptyView() != null) {
			// Only a non-null empty view is installed.
			refreshLayout.setEmptyView(setEmptyView());
		}
		adapter = initAdapter();
		if (adapter != null) {
			refreshLayout.setAdapter(adapter);
		}
		initListener();
	}

	/** Extra listeners and styling once the list exists. */
	protected void initListener() {
	}

	public void initHeaderView() {
	}

	@Override
	public void initData() {
		onRefresh();
	}

	/** Reloads the header and the list from page 1. */
	public void onRefresh() {
		initHeaderView();
		pageindex = 1;
		loadData();
	}

	private void loadData() {
		if (!ZmVolley.isNetworkConnect(mActivity)) {
			refreshLayout.onRefreshComplete();
			return;
		}
		showLoading(null);
		// The requested page is captured so the callbacks act on it, even if pageindex changes
		// before they run.
		final int page = pageindex;
		ZmVolley.request(new ZmStringRequest(setUrl(), setParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissLoading();
				refreshLayout.onRefreshComplete();
				List<T> rows = filterResponse(response);
				if (page == 1) {
					dataList.clear();
				}
				if (rows != null) {
					dataList.addAll(rows);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (page == 1) {
					// On page 1 the hint reports an empty list, or is hidden when rows arrived.
					showHint(dataList.isEmpty() ? setNoDataMsg() : null);
				} else if (rows == null || rows.isEmpty()) {
					// Example: pulling up from page 2 asks for page 3; if page 3 is empty,
					// pageindex goes back to 2, so the next pull asks for page 3 again.
					pageindex = page - 1;
					showHint(setAllDataMsg());
				} else {
					showHint(null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading();
				refreshLayout.onRefreshComplete();
				// A failed page 1 keeps pageindex at 1, while a later page steps back by one.
				if (page > 1) {
					pageindex = page - 1;
				}
				AtyUtils.e(getClass().getSimpleName(), error);
			}
		}));
	}

	/** Shows msg under the list, or as a toast when isShowToast(); null hides it. */
	private void showHint(CharSequence msg) {
		// In toast mode the message is shown as a toast and the hint line is hidden.
		if (msg != null && isShowToast()) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			msg = null;
		}
		hintView.setText(msg);
		hintView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
