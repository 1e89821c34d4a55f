/*
 * Paged list of unread notification messages with pull-down refresh and pull-up load-more.
 * pageIndex and list are shared by the loaders: refreshData clears the list and returns to page 1,
 * and loadMore moves to the next page. getData then requests pages of 10 and appends each returned
 * page to the list before handing it to the adapter. initView must create listView before initData
 * builds the adapter and triggers the first refresh, because the response handler uses both.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.MessageAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.MessageBean;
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

public class MwssageNoticeActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView listView;
	/**
	 * The page counter starts at 1, is reset to 1 by refreshData and is raised by loadMore.
	 */
	private int pageIndex = 1;
	/**
	 * The adapter is built on this same list instance, so the list is cleared and appended in
	 * place rather than replaced.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();
	MessageAdapter adapter;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("消息通知")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_message_push);
		StatusBarUtils.setWindowStatusBarColor(mActivity,
				ContextCompat.getColor(mActivity, R.color.colorTheme));
	}
	@Override
	public void initView() {
		super.initView();
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pulling from the top to refresh and from the bottom to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				loadMore();

			}
		});
	}
	protected void loadMore() {
		// The page number goes up before the request is made; getData lowers it again if there is
		// no network or the request fails.
		pageIndex++;
		getData();
	}

	private void refreshData() {
		// The list is cleared first, so the next response replaces what was shown instead of being
		// appended to it.
		list.clear();
		pageIndex = 1;
		getData();
	}
	private void getData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("client", "2");
			// Only unread messages are requested, with isRead set to 0.
			params.put("isRead", "0");
			params.put("pageIndex", pageIndex+"");
			params.put("pageSize",10+"");
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobs.example/Web_Services.asmx/Inter018GetNotifyMsgList            ", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取职位了表数据", response);
					// The refresh indicator is ended on each outcome (success, server code, error
					// and no network), so the pull gesture can be used again.
					listView.onRefreshComplete();
					dismissDialog();
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						// The messages are nested: Data[0].DataList holds this page's items.
						JSONArray jsonArray=obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
						List<MessageBean> temp=JSON.parseArray(jsonArray.toJSONString(), MessageBean.class);
						list.addAll(temp);
						adapter.setDaata(list);
					} else {
						// Any code other than 200 is read as no more data. An empty list means
						// there is nothing at all; otherwise all pages are already shown.
						if (list.size() == 0) {
							ToastUtils.showToast(mActivity, "暂无数据");
						} else {
							ToastUtils.showToast(mActivity, "已加载全部");
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listView.onRefreshComplete();
					// Example: pulling up on page 2 makes pageIndex 3, and if that request fails
					// it drops back to 2, so the next pull asks for page 3 again. Page 1 is never
					// lowered.
					if (pageIndex > 1) pageIndex--;
					dismissDialog();
					AtyUtils.e("获取用户资料信息", error);
				}
			}));
		} else {
			listView.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
	}
	@Override
	public void initData() {
		// The adapter wraps the shared list before refreshData runs, since the first response
		// calls adapter.setDaata.
		adapter=new MessageAdapter(mActivity, list);
		listView.setAdapter(adapter);
		refreshData();
	}
	@Override
	public void onClick(View v) {
	
	}

	
}
