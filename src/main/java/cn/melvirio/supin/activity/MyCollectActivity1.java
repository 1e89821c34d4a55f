/*
 * Shows the user's saved companies as a paged pull-to-refresh list, with an edit mode for
 * selecting and deleting entries. initData builds the adapter over companyList and calls
 * refreshData, which resets to page 1. A pull-up calls loadMore instead; both paths go through
 * getData, which appends each returned page to companyList. The title-bar menu flips the static
 * isEditState flag and shows the bottom bar holding select-all and delete. Delete joins the Ids of
 * selected beans into one comma-separated string for commitDelete, and a successful delete reloads
 * from page 1.
 */
package cn.melvirio.supin.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.CompanyCollectAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.CompanyCollecttbean;
import cn.melvirio.supin.utils.AtyUtils;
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

/**
 * 我的收藏
 */
public class MyCollectActivity1 extends BaseActivity implements View.OnClickListener {

	/**
	 * 是否是编辑状态
	 */
	public static boolean isEditState = false;
	/**
	 * 下拉列表
	 */
	private PullToRefreshListView listView;
	/**
	 * 底部编辑按钮
	 */
	private LinearLayout ll_button;
	/**
	 * 全选按钮
	 */
	private TextView tv_select_all;
	/**
	 * 删除按钮
	 */
	private TextView tv_delete;
	
	/**
	 * Holds every page loaded since the last refresh: refreshData empties it, and each successful
	 * getData appends one page and hands the whole list to adapter.setDaata.
	 */
	private List<CompanyCollecttbean> companyList = new ArrayList<>();
	/**
	 * Rebuilt on each delete click with the beans that were not selected, so it mirrors what would
	 * remain after the delete.
	 */
	private List<CompanyCollecttbean> tempDatas = new ArrayList<CompanyCollecttbean>();

	/**
	 * 数据适配器
	 */
	private CompanyCollectAdapter adapter;
	
	/**
	 * 当前页数
	 */
	private int pageIndex = 1;
	
	@Override
	public BaseTitlebar initTitlebar() {
		// The menu starts as "编辑" because initView always resets isEditState to false, so label
		// and flag agree.
		return new DefaultTitlebar
				.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitle("我的收藏")
				.setMenuText("编辑")
	.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					
					@Override
					public void onClickMenu(View menuView) {
						// Only a TextView menu is relabelled; any other menu view leaves both the
						// mode and the list unchanged.
						if (menuView instanceof TextView) {
							TextView tv_menu = (TextView) menuView;
							if (isEditState) {
								tv_menu.setText("编辑");
								ll_button.setVisibility(View.GONE);
							} else {
								tv_menu.setText("完成");
								ll_button.setVisibility(View.VISIBLE);
							}
							// The flag is flipped after the branch, so the branch reads the old
							// mode; e.g. false shows "完成" and the bottom bar, then becomes true.
							isEditState = !isEditState;
							// Redraws the rows after the mode change, since the same bean list is
							// now shown in the other mode.
							adapter.notifyDataSetChanged();
							
						}
					}
				})
				.create();	
		} 
	
	@Override
	public void initView() {
		super.initView();
		// The flag is static and outlives earlier instances of this screen, so it is cleared here
		// to open every new screen outside edit mode.
		isEditState = false;
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		tv_select_all = (TextView) findViewById(R.id.tv_select_all);
		tv_select_all.setOnClickListener(this);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		// BOTH enables pull-down, which calls refreshData, and pull-up, which calls loadMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_my_collect);
	}

	@Override
	public void initData() {
		// The adapter is given this activity and the same companyList reference that later loads
		// append to.
		adapter = new CompanyCollectAdapter(mActivity, this,companyList);
		listView.setAdapter(adapter);
		refreshData();
	}
	

	/**
	 * 加载更多
	 */
	protected void loadMore() {
		// Moves to the next page before the request, e.g. 2 becomes 3; getData steps it back if
		// the device is offline or the request fails.
		pageIndex++;
		getData();

	}

	/**
	 * 刷新
	 */
	protected void refreshData() {
		// The list is emptied and redrawn before the request, so the old rows are gone while page
		// 1 loads.
		companyList.clear();
		pageIndex = 1;
		// Guards a call made before initData has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		getData();
	}

	/**
	 * 获取收藏数据
	 */
	private void getData(){
		// When offline no request is sent, but the refresh spinner still has to be stopped, and a
		// load-more page is rolled back (3 to 2) so the next pull asks for page 3 again.
		if (!ZmVolley.isNetworkConnect(mActivity)) {
			listView.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
			return;
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionKey", MyApplication.sessionKey);
		maps.put("pageIndex", "" + pageIndex);
		// Ten items are requested per page; the location fields are sent as text from the stored
		// longitude and latitude.
		maps.put("pageSize", "10");
		maps.put("longitude", MyApplication.longitude+"");
		maps.put("latitude", MyApplication.latitude+"");
		// The dialog opened here is closed in both the success and the error listener.
		ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("https://api.service.example/Web_Services.asmx/Com018GetComCollection                ", maps,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AtyUtils.i("获取收藏列表数据", response);
						listView.onRefreshComplete();
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						// On code 200 the rows sit in DataList inside the first object of the Data
						// array.
						if (obj.getString("Code").equals("200")) {
							JSONArray jsonArray = obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
							List<CompanyCollecttbean> temp = JSON.parseArray(jsonArray.toJSONString(), CompanyCollecttbean.class);
							companyList.addAll(temp);
							adapter.setDaata(companyList);
						} else {
							// A non-200 reply on an empty list is shown as no data; with rows
							// already loaded it is shown as everything loaded.
							if (companyList.size() == 0) {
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
						// Same rollback as the offline case, so a failed load-more can be retried
						// for the same page.
						if (pageIndex > 1) pageIndex--;
						dismissDialog();
						ToastUtils.showToast(mActivity,error.toString());
					}
				});
		ZmVolley.request(request);
	}
	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_all:
			// allChecked holds the state from before this click: when set, the icon goes back to
			// normal and every bean is deselected, otherwise all are selected; the flag is flipped
			// afterwards.
			if (allChecked) {
				//当前是全选状态
				Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_select_all.setCompoundDrawables(drawable, null, null, null);
				clearAllSelected();
			} else {
				Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_select_all.setCompoundDrawables(drawable, null, null, null);
				selectAll();
			}
			allChecked = !allChecked;
			break;
		case R.id.tv_delete:
			String idStr = "";
			tempDatas.clear();
			// One pass sorts the beans: selected Ids are joined with a trailing comma (Ids 5 and 8
			// give "5,8,"), and unselected beans go to tempDatas.
			for (CompanyCollecttbean dataBean : companyList) {
				if (dataBean.isSelected) {
					if (TextUtils.isEmpty(idStr)) {
						idStr = dataBean.Id + ",";
					} else {
						idStr = idStr + dataBean.Id + ",";
					}
				} else {
					tempDatas.add(dataBean);
				}
			}
			// With nothing selected no request is sent and the user is asked to choose entries.
			if (!TextUtils.isEmpty(idStr)) {
				commitDelete(idStr);
			} else {
				ToastUtils.showToast(mActivity, "请选择要删除的收藏信息");
			}
			break;
		}
	}
	
	/**
	 * 提交删除收藏信息
	 */
	private void commitDelete(String id_str) {
		// When offline the delete is dropped without a dialog or a message.
		if (!ZmVolley.isNetworkConnect(mActivity)) {
			return;
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("sessionKey", MyApplication.sessionKey);
		maps.put("ids", id_str);
		ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("https://api.service.example/Web_Services.asmx/Com019DeleteCollection                ", maps,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AtyUtils.i("获取收藏列表数据", response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getString("Code").equals("200")) {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
							// Success reloads from page 1, so the deleted entries vanish and
							// paging restarts.
							refreshData();
						} else {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, error.toString());
					}
				});
		ZmVolley.request(request);
	}
	
	
	
	/**
	 * Tracks the select-all icon; false until the first click or setAllCheck.
	 */
	private boolean allChecked;// 记录当前全选按钮的状态
	/**
	 * 清除选择
	 */
	private void clearAllSelected() {
		// Clears the flag on every loaded bean, then redraws so the rows show the change.
		for (CompanyCollecttbean dataBean : companyList) {
			dataBean.isSelected = false;
		}
		adapter.notifyDataSetChanged();
		
	}

	/**
	 * 全选
	 */
	private void selectAll() {
		// Marks every loaded bean, across all pages, as selected.
		for (CompanyCollecttbean dataBean :companyList) {
			dataBean.isSelected = true;
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 改变全选按钮的状态
	 */
	public  void setAllCheck(boolean isAllCheck) {
		// Public so it can be called from outside this class; it only stores the flag and swaps
		// the icon, without changing any bean's selection.
		allChecked = isAllCheck;
		if (allChecked) {
			Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_select_all.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_select_all.setCompoundDrawables(drawable, null, null, null);
		}
	}	
		
	

}
