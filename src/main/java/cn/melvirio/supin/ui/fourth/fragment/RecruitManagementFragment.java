/*
 * Manages a company's job postings in a pull-to-refresh list that loads ten positions at a time
 * from a remote service. The adapter reports row actions back through the listener methods here.
 * Edit, view and detail open other screens, while delete, refresh and pin-to-top each post the
 * position id to their own endpoint and check the returned "Code". Delete and pin reload the list
 * on success, and refresh shows its message in a reused RefreshDialog. The list also reloads on an
 * OK result for request code 101 and on any non-null String delivered to the @Subscribe handler.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.adapter.RecruitManagementAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.RecruitManagement1;
import cn.melvirio.supin.bean.RecruitManagement1.RecruitManagement1DataList;
import cn.melvirio.supin.dialog.RefreshDialog;
import cn.melvirio.supin.ui.fourth.activity.AddRecruitManagementActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RecruitManagementFragment extends
		BasePullToRefreshListViewFragment<RecruitManagement1.RecruitManagement1DataList> implements
		RecruitManagementAdapter.OnRecruitManagementListener {

	private View bottomView;
	/**
	 * Created lazily on the first successful refresh and reused after that.
	 */
	private RefreshDialog refreshdialog;


	@Override
	public int setDividerColor() {
		return Color.TRANSPARENT;
	}

	@Override
	public float setDividerHeight() {
		return 0;
	}

	@Override
	public boolean setRefreshMode() {
		return true;// 支持下拉刷新和加载更多
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无招聘管理信息";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部招聘管理信息";
	}

	@Override
	public ZmAdapter<RecruitManagement1.RecruitManagement1DataList> initAdapter() {
		RecruitManagementAdapter adapter = new RecruitManagementAdapter(mActivity, dataList);
		adapter.setOnRecruitManagementListener(this);
		// Called after the adapter is created. addFooterView removes any previous footer before
		// adding the new one, so only one footer is ever attached.
		addFooterView();
		return adapter;
	}

	private void addFooterView() {
		if (bottomView != null) {
			bottomLayout.removeView(bottomView);
			bottomView = null;
		}
		bottomView = View.inflate(mActivity, R.layout.fragment_add_school_foot, null);
		TextView tv_add = (TextView) bottomView.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mActivity, AddRecruitManagementActivity.class), 101);
			}
		});
		bottomLayout.addView(bottomView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is used by both the add screen and the NotesActivity opened from
		// lookRecruitManagement. Only an OK result that carries an Intent reloads the list.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh();
		}
	}

	@Override
	public String setUrl() {
		return "https://api.recruit.example/Web_Services.asmx/Com010GetComPosition             ";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionKey", MyApplication.sessionKey);
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "10");
		AtyUtils.i("招聘管理", "pageIndex=" + pageindex + ", pageSize=10");
		return map;
	}

	@Override
	public List<RecruitManagement1.RecruitManagement1DataList> filterResponse(String response) {
		List<RecruitManagement1.RecruitManagement1DataList> list = null;
		// JsonUtils.filterJson gates parsing. If it rejects the response, or the parsed list is
		// empty, null is returned. Otherwise the DataList of the first parsed element is the page.
		if (JsonUtils.filterJson(response)) {
			AtyUtils.i("招聘管理", response);
			List<RecruitManagement1> temp = JsonUtils.parseJson(response, RecruitManagement1.class);
			if (temp.size() > 0) {
				list = temp.get(0).DataList;
			}
		}
		return list;
	}

	@Override
	public void editRecruitManagement(RecruitManagement1DataList item) {
		// Opens the add screen in edit mode, passing the position id and type 1, with request code
		// 1.
		startActivityForResult(
				new Intent(mActivity, AddRecruitManagementActivity.class).putExtra("recruitManagmentId", item.Id)
						.putExtra("type", 1), 1);
	}

	@Override
	public void deleteRecruitManagement(RecruitManagement1DataList item) {
		// When offline, the action is silently ignored. The same holds for refresh and pin below.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			map.put("id", item.Id);
			ZmStringRequest request = new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Com012DeletePosition              ", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("删除招聘管理条目", response);
							JSONObject obj = JSON.parseObject(response);
							// On "200" the server message is shown and the list reloads; otherwise
							// only the message is shown. Network errors are only logged.
							if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								onRefresh();
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("删除招聘管理条目", error);
						}
					});
			ZmVolley.request(request);
		}
	}

	@Override
	public void refreshRecruitManagement(RecruitManagement1DataList item) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			map.put("id", item.Id);
			ZmStringRequest request = new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Com013RefreshPosition               ", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("刷新招聘管理条目", response);
							JSONObject obj = JSON.parseObject(response);
							// Success here does not reload the list. It only shows the server
							// message in the dialog, which is built on first use.
							if (obj.getString("Code").equals("200")) {
								if (refreshdialog == null) {
									refreshdialog = new RefreshDialog(mActivity);
								}
								refreshdialog.showDialog(obj.getString("Msg"));
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("刷新招聘管理条目", error);
						}
					});
			ZmVolley.request(request);

		}
	}

	@Override
	public void topRecruitManagement(final RecruitManagement1DataList item) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			map.put("id", item.Id);
			ZmStringRequest request = new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Com014SetTopPosition                ", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("置顶招聘管理条目", response);
							JSONObject obj = JSON.parseObject(response);
							// On success the list reloads, so the row order shown after pinning
							// comes from the server. Failure only shows the message.
							if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								onRefresh();
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("置顶招聘管理条目", error);
						}
					});
			ZmVolley.request(request);
		}
	}

	@Override
	public void lookRecruitManagement(RecruitManagement1DataList item) {
		AtyUtils.i("人才简历1id", item.Id);
		// NotesActivity receives type 2, status 0 and the position id. It is started with code
		// 101, so its OK result reloads this list.
		startActivityForResult(
				new Intent(mActivity, NotesActivity.class).putExtra("type", 2).putExtra("status", 0)
						.putExtra("id", item.Id), 101);
	}

	/**
	 * Receives String events from the Otto bus. Any non-null value reloads the list, and null is
	 * ignored.
	 */
	@Subscribe
	public void getEditData(String data) {
		if (data != null) {
			onRefresh();
		}
	}

	@Override
	public void goToWorkDetail(RecruitManagement1DataList item) {
		// A plain start with no result awaited, so returning from the detail screen does not
		// reload the list.
		startActivity(new Intent(mActivity, WorkDetailActivity.class).putExtra("id", item.Id));

	}
}
