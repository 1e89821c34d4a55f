/*
 * Lists notification templates in a pull-to-refresh list that loads pages of ten from a remote
 * service. A footer button adds a template, and the adapter reports edit and delete actions per
 * row. Adding and editing both open NoticeTemplateActivity with request code 1, and a successful
 * reply that carries data triggers onRefresh to reload. When created in return mode, tapping a row
 * hands the chosen template back to the host activity and closes it.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.NoticeTemplateAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.NoticeTemplate;
import cn.melvirio.supin.ui.fourth.activity.NoticeTemplateActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoticeTemplateFragment extends BasePullToRefreshListViewFragment<NoticeTemplate> implements
		NoticeTemplateAdapter.OnNoticeTemplateListener {

	/**
	 * When true, a row tap returns the template to the caller. onCreate restores it from the
	 * arguments, so it also holds when the fragment is rebuilt through the no-argument
	 * constructor.
	 */
	private boolean isReturn;
	private View bottomView;

	public NoticeTemplateFragment() {
	}

	/**
	 * Stores the flag in the field and also in the argument bundle. The system rebuilds fragments
	 * through the empty constructor, and only the arguments survive that.
	 */
	public NoticeTemplateFragment(boolean isReturn) {
		this.isReturn = isReturn;
		Bundle args = new Bundle();
		args.putBoolean("isReturn", isReturn);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			isReturn = getArguments().getBoolean("isReturn");
		}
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
		return true;// 支持下拉刷新和加载更多
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无通知模板";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部通知模板";
	}

	@Override
	public ZmAdapter<NoticeTemplate> initAdapter() {
		// The footer is attached before the adapter is built. addFooterView removes any earlier
		// footer first, so repeated initAdapter calls leave one footer instead of a stack.
		addFooterView();
		NoticeTemplateAdapter adapter = new NoticeTemplateAdapter(mActivity, dataList);
		adapter.setOnNoticeTemplateListener(this);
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
				startActivityForResult(new Intent(mActivity, NoticeTemplateActivity.class), 1);
			}
		});
		bottomLayout.addView(bottomView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply that carries an Intent reloads the list. A cancelled editor
		// leaves the list unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			onRefresh();
		}
	}

	@Override
	public String setUrl() {
		return "https://api.recruit.example/Web_Services.asmx/Com006GetNotifyTemplate         ";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionKey", MyApplication.sessionKey);
		// pageindex is the inherited page counter, and each request asks for a page of 10 rows.
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "10");
		AtyUtils.i("模板数据", "pageIndex=" + pageindex + ", pageSize=10");
		return map;
	}

	@Override
	public List<NoticeTemplate> filterResponse(String response) {
		AtyUtils.i("模板数据", response);
		List<NoticeTemplate> list = null;
		try {
			// The expected shape is an object whose "Data" array holds one element with a
			// "DataList" array of templates. That inner array is re-serialized and mapped onto
			// NoticeTemplate by fastjson. If any key is missing, the JSONException is printed and
			// null is returned.
			JSONObject obj = new JSONObject(response);
			JSONArray dataArray = obj.getJSONArray("Data");
			JSONObject userJson = dataArray.getJSONObject(0);
			JSONArray datalistArray = userJson.getJSONArray("DataList");
			list = JSON.parseArray(datalistArray.toString(), NoticeTemplate.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void editNoticeTemplate(NoticeTemplate item) {
		startActivityForResult(new Intent(mActivity, NoticeTemplateActivity.class).putExtra("noticeTemplate", item), 1);
	}

	@Override
	public void deleteNoticeTemplate(final NoticeTemplate item) {
		// When offline, the delete tap is silently ignored and no request is queued.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			map.put("id", item.Id);
			ZmStringRequest request = new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Com009DeleteTemplate          ", map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("删除通知模板条目", response);
							com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
							// Code "200" means the template was deleted: the server message is
							// shown and the whole list reloads from the server instead of dropping
							// the row locally. Any other code only shows the message.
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
							AtyUtils.e("删除通知模板条目", error);
						}
					});
			ZmVolley.request(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isReturn) {
			// Position 0 is skipped and the rest are shifted by one, so a tap at position 3
			// returns dataList.get(2).
			if (position > 0) {
				getActivity().setResult(Activity.RESULT_OK,
						new Intent().putExtra("contents", dataList.get(position - 1)));
				getActivity().finish();
			}
		}
	}
}
