/*
 * Shows the user's account as a pull-to-refresh list of billing records. A header shows the saved
 * user name and avatar plus commission amounts fetched by a separate request. A footer button
 * opens the withdrawal screen. The base class drives the paged list through setUrl, setParams and
 * filterResponse, requesting 10 rows per page with the current pageindex. initAdapter rebuilds
 * both header and footer, and a successful withdrawal result with data calls onRefresh.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.AccountRecordAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.AccountRecord;
import cn.melvirio.supin.ui.fourth.activity.GetMonenyActivity;
import cn.melvirio.supin.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyAccountFragment
		extends BasePullToRefreshListViewFragment<AccountRecord.AccountRecordDataList> {
	/**
	 * Footer view kept so a later addFooterView call can remove it before adding a new one.
	 */
	private View bottomView;
	private View headerView;// 头部视图
	private SuperImageView iv_userhead;// 头像
	private TextView tv_account_name;// 用户名
	private TextView tv_account_commission;// 佣金金额
	private TextView tv_account_accumulative;// 累计佣金

	@Override
	protected void initListener() {
		// Makes the list area white behind the transparent, zero-height dividers set below.
		refreshView.setBackgroundColor(mActivity.getResources().getColor(
				R.color.colorWhite));
	}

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
		return false;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无账单记录";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部账单记录";
	}

	@Override
	public ZmAdapter<AccountRecord.AccountRecordDataList> initAdapter() {
		// Header and footer are rebuilt each time an adapter is made; each rebuild removes the
		// previous view first, so they never stack.
		initHeaderView();
		addFooterView();
		return new AccountRecordAdapter(mActivity, dataList);
	}

	@Override
	public void initHeaderView() {
		// 头部视图存在 ,移除头部试图
		if (headerView != null) {
			// Removing the old header before inflating a new one keeps exactly one header in
			// topLayout across repeated calls.
			topLayout.removeView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_account_top,
				null);
		iv_userhead = (SuperImageView) headerView
				.findViewById(R.id.iv_userhead);
		iv_userhead.setShapeType(1);
		iv_userhead.setImageResource(R.drawable.default_avatar_user);
		tv_account_name = (TextView) headerView
				.findViewById(R.id.tv_account_name);
		// The name is cleared first so that, with no saved user name, the header shows empty text
		// rather than leftover text.
		tv_account_name.setText(null);
		// Both values default to an empty string; empty keeps the blank name and the default
		// avatar.
		String userName = (String) SpUtils.getData(mActivity, "user_name", "");
		String image = (String) SpUtils.getData(mActivity, "user_avatar", "");
		if (!TextUtils.isEmpty(userName)) {
			tv_account_name.setText(userName);
		}
		if (!TextUtils.isEmpty(image)) {
			// The default avatar resource is passed to the loader along with the saved image URL.
			MyApplication.imageLoader.loadImage(image, iv_userhead,
					R.drawable.default_avatar_user);
		}
		tv_account_commission = (TextView) headerView
				.findViewById(R.id.tv_account_commission);
		tv_account_accumulative = (TextView) headerView
				.findViewById(R.id.tv_account_accumulative);
		// The commission request is sent before the header is attached. Its callback reads the
		// text-view fields when the response arrives, so a header rebuilt in between receives the
		// amounts.
		setData();
		topLayout.addView(headerView);
	}

	private void setData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// Uses the same endpoint, page index and page size as the list request, but only the
			// first Data element's Amount and TotalAmount are read.
			params.put("pageIndex", pageindex + "");
			params.put("pageSize", "10");
			AtyUtils.i("获取账户信息", params.toString());
			ZmVolley.request(
					new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User034GetMyAccount",
							params, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									AtyUtils.i("获取用户信息", response);
									JSONObject obj = JSON.parseObject(response);
									// A non-"200" Code is ignored silently and the amounts keep
									// their layout text.
									if (obj.getString("Code").equals("200")) {
										JSONObject jsonObject = obj.getJSONArray("Data")
												.getJSONObject(0);
										// An Amount of "12.50" is shown as "佣金金额：￥12.50"; the
										// value string is inserted as returned.
										tv_account_commission
												.setText("佣金金额：￥"
														+ jsonObject.getString("Amount"));
										tv_account_accumulative
												.setText("累计佣金：￥"
														+ jsonObject.getString("TotalAmount"));
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									AtyUtils.e("获取用户信息", error);
								}
							}));
		}
	}

	private void addFooterView() {
		// 底部试图存在
		if (bottomView != null) {
			bottomLayout.removeView(bottomView);
			bottomView = null;
		}
		bottomView = View.inflate(mActivity, R.layout.fragment_add_school_foot, null);
		TextView tv_add = (TextView) bottomView.findViewById(R.id.tv_add);
		tv_add.setText("提现");
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 101 is the one matched in onActivityResult to refresh after a
				// withdrawal.
				startActivityForResult(new Intent(mActivity, GetMonenyActivity.class), 101);
			}
		});
		bottomLayout.addView(bottomView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the withdrawal screen returns RESULT_OK with a non-null Intent; a
		// cancel, or OK without data, leaves the list as it is.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh();
		}
	}

	@Override
	public String setUrl() {
		return "https://api.jobsite.example/Web_Services.asmx/User034GetMyAccount";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionKey", MyApplication.sessionKey);
		// pageindex is read on each call, so each page request carries the page the base class is
		// currently loading.
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", "10");
		AtyUtils.i("账户明细", params.toString());
		return params;
	}

	@Override
	public List<AccountRecord.AccountRecordDataList> filterResponse(String response) {
		// Returns null when filterJson rejects the response or the parsed list is empty; otherwise
		// it returns the first element's DataList as this page's rows.
		if (JsonUtils.filterJson(response)) {
			AtyUtils.i("账户明细", response);
			List<AccountRecord> datas = JsonUtils.parseJson(response,AccountRecord.class);
			if (datas.size() > 0) {
				return datas.get(0).DataList;
			}
		}
		return null;
	}
}
