/*
 * Shows job search results in a pull-to-refresh list, loaded from a remote search service ten per
 * page. initData reads the "key" and "cityId" extras, puts the key in the search box and calls
 * refreshData. Pulling down or searching again also calls refreshData, which clears the list and
 * resets to page 1; pulling up calls loadMore, which advances the page. Both paths end in getData,
 * which posts the box's current text with location and city and appends the parsed JobBean entries
 * to the list the adapter shares. pageIndex is rolled back when a later page fails, so the next
 * pull asks for the same page again.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.JobAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.JobBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_search;
	private String key = "";
	private PullToRefreshListView listivew;
	private JobAdapter adapter;
	private List<JobBean> list = new ArrayList<JobBean>();
	private int pageIndex = 1;
	private String cityId;

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContent(R.layout.actiivty_search_result);
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
		// Keeps the keyboard hidden on arrival even though the search box holds text.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void initView() {
		super.initView();
		et_search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSearch = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchEdit(v);
					isSearch = true;
				}
				return isSearch;
			}
		});

		listivew = (PullToRefreshListView) findViewById(R.id.listivew);
		// BOTH enables the pull-down refresh and the pull-up load-more gestures.
		listivew.setMode(PullToRefreshBase.Mode.BOTH);
		listivew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadMore();
			}
		});
	}

	/**
	 * An empty box only shows a toast; otherwise the search restarts from page 1.
	 */
	protected void searchEdit(View v) {
		if (AtyUtils.isTextEmpty(et_search)) {
			AtyUtils.showShort(mActivity, "输入搜索关键字", false);
		} else {
			refreshData();
		}
	}

	@Override
	public void initData() {
		// Relies on et_search and listivew already being found by initView.
		key = getIntent().getStringExtra("key");
		cityId = getIntent().getStringExtra("cityId");
		et_search.setText(key);
		adapter = new JobAdapter(mActivity, list);
		listivew.setAdapter(adapter);
		refreshData();
	}

	protected void loadMore() {
		// Advanced before the request. getData's failure paths decrement it back when it is above
		// 1.
		pageIndex++;
		getData();
	}

	private void refreshData() {
		// Clears and redraws before loading, so old results vanish while page 1 is fetched.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		getData();
	}

	/**
	 * 获取搜索职位列表数据(输入搜索关键字)
	 */
	private void getData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			// Guests send an empty sessionKey instead of omitting the parameter.
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}
			params.put("pageIndex", pageIndex + "");
			params.put("pageSize", "10");
			// Read from the box at request time, so edits after arrival change the query.
			params.put("keyword", AtyUtils.getText(et_search));// 查询关键字
			params.put("longitude", MyApplication.longitude + "");// 经度
			params.put("latitude", MyApplication.latitude + "");// 纬度
			params.put("city", cityId);// 当前定位城市编号
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter007SearchPosition   ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取职位了表数据", response);
							// Stops the pull indicator before parsing, so it also stops when the
							// response has no data.
							listivew.onRefreshComplete();
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							// On Code "200", results sit in Data[0].DataList and are appended, not
							// replaced, to keep earlier pages.
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("Data").getJSONObject(0)
										.getJSONArray("DataList");
								List<JobBean> temp = JSON.parseArray(jsonArray.toJSONString(), JobBean.class);
								list.addAll(temp);
								adapter.setDaata(list);
							} else if (list.size() == 0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							} else {
								if (pageIndex > 1) pageIndex--;
								ToastUtils.showToast(mActivity, "已加载全部");
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listivew.onRefreshComplete();
					// Network errors roll back the page the same way and are only logged.
					if (pageIndex > 1) pageIndex--;
					dismissDialog();
					AtyUtils.e("获取用户资料信息", error);
				}
			}));
		} else {
			// Offline, no request is sent: the indicator stops and the page is rolled back without
			// a toast.
			listivew.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			searchEdit(v);
			break;
		default:
			break;
		}
	}
}
