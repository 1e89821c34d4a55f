/*
 * Shows the user's recommendation records in a swipeable list inside a pull-to-refresh scroll
 * view. Pages of ten come from one of two endpoints, chosen by the "type" argument. Pull-down
 * calls refreshdata, which resets to page 1, and pull-up calls loadmore, which advances the page.
 * Both go through getData, whose response handler appends rows to the shared list and then
 * rebuilds the adapter through initList. For type "1", each row also offers a delete menu that
 * posts the record id and reloads from page 1 on success.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.CollectRegisterAdapter;
import cn.melvirio.supin.adapter.CollectSignAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseFragment;
import cn.melvirio.supin.bean.RecommendBean;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.SwipeListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RecommendSignFragememt extends BaseFragment {
	private PullToRefreshScrollView scrollview;
	private SwipeListView listView;
	private CollectSignAdapter signAdapter;
	private CollectRegisterAdapter registerAdapter;
	/**
	 * Holds every loaded page in order. It is cleared only when a page-1 response arrives.
	 */
	private List<RecommendBean> list = new ArrayList<RecommendBean>();
	/**
	 * The page number sent to the server. It is rolled back on failure, so the same page is asked
	 * for again next time.
	 */
	private int pageIndex = 1;// 当前页面
	/**
	 * "1" selects the sign-up endpoint and the swipe delete menu, and any other value selects the
	 * registration endpoint. initData overwrites it from the arguments.
	 */
	private String type = "1";
	private String url = "";

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_list, null);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		scrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
		// BOTH enables both the pull-down and pull-up gestures, which map to the two callbacks
		// below.
		scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		listView = (SwipeListView) view.findViewById(R.id.listview);

		// 刷新
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadmore();
			}
		});

	}

	// 初始化
	public void refreshdata() {
			pageIndex = 1;
			getData();
	}

	protected void loadmore() {
			if (type.equals("1")) {
				pageIndex++;
				getData();
			} else {
				pageIndex++;
				getData();
			}
	}

	private void getData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("pageIndex", pageIndex+"");
			params.put("pageSize", "10");
			// The URL is chosen on each call, so type must be set before the first fetch; initData
			// does this.
			if(type.equals("1")){
				url = "https://api.recruit.example/Web_Services.asmx/User032GetMyRecommendSign";
			}else{
				url = "https://api.recruit.example/Web_Services.asmx/User033GetMyRecommendRegister";
			}
			ShowDialog("");
			ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取推荐数据", response);
					// The spinner and the progress dialog are closed before parsing begins, for
					// success and non-200 replies alike.
					scrollview.onRefreshComplete();
					dismissDialog();
					JSONObject obj = JSON.parseObject(response);
					
					// The list is cleared before the code check, so a failing page-1 reply empties
					// the list and then shows the "no data" toast.
					if (pageIndex == 1) {
						list.clear();
					}
					if (obj.getString("Code").equals("200")) {

						JSONArray dataArray = obj.getJSONArray("Data");
						JSONObject userJson = dataArray.getJSONObject(0);
						JSONArray datalistArray = userJson.getJSONArray("DataList");
						List<RecommendBean> temp = JSON.parseArray(datalistArray.toJSONString(), RecommendBean.class);
						list.addAll(temp);
					} else {
						// A non-200 code is read as no more rows: an empty list gets the no-data
						// toast, and a non-empty one gets the all-loaded toast.
						if(list.size()==0){
							ToastUtils.showToast(mActivity, "暂无数据");
						}else{
							ToastUtils.showToast(mActivity, "已加载全部");
						}
					}
					// A new adapter is built and set on every response, including non-200 ones, so
					// the view always shows the current list.
					initList();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					scrollview.onRefreshComplete();
					dismissDialog();
					// Undoes the increment from loadmore. If page 3 fails, pageIndex goes back to
					// 2 and the next pull-up asks for 3 again. Page 1 is never decremented.
					if (pageIndex > 1) pageIndex--;
					AtyUtils.i("获取发现信息", error.toString());
				}
			});
			ZmVolley.request(request);
		} else if (scrollview != null) {// MyRecommendActivity 在视图创建前也会调用 refreshdata()
			scrollview.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
	}

	protected void initList() {
		if (TextUtils.equals(type, "1")) {
			signAdapter = new CollectSignAdapter(mActivity, list, listView.getRightViewWidth());
			listView.setAdapter(signAdapter);
			signAdapter.notifyDataSetChanged();
			signAdapter.setOnMenuItemClickListener(new CollectSignAdapter.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(int position) {
					// The menu position indexes straight into list, so the adapter must show rows
					// in the same order as list.
					delete(list.get(position).id);

				}
			});
		} else {
			registerAdapter = new CollectRegisterAdapter(mActivity, list,1);
			listView.setAdapter(registerAdapter);
			registerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		// The arguments must be non-null and hold a "type" entry. The value is read before the
		// first refreshdata, so getData picks the right URL.
		type = getArguments().getString("type");
		refreshdata();
	}

	// 删除
	protected void delete(String id) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// The key is "ids", but a single record id is sent.
			params.put("ids", id);
			ShowDialog("");
			ZmStringRequest request = new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User032DeleteSign ", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("删除报名", response);
					dismissDialog();
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						ToastUtils.showToast(mActivity, obj.getString("Msg"));
						// After a successful delete the whole list reloads from page 1, which
						// drops any later pages already loaded.
						refreshdata();
					} else {
						ToastUtils.showToast(mActivity, obj.getString("Msg"));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();// 获取失败对话框消失
					AtyUtils.i("获取发现信息", error.toString());
				}
			});
			ZmVolley.request(request);
		}
	}
}
