/*
 * Fetches two things whenever the fragment resumes or its handler receives message 1. The first is
 * the latest messages, whose first two entries fill the two rows' title, time and unread badge.
 * The second is the unread total, shown on a badge in the hosting activity's layout. initData
 * publishes the handler through MyApplication.handler so code elsewhere can trigger a refresh.
 * Both requests are skipped without a network connection, and tapping a row opens its message
 * screen, or login if logged out.
 */
package cn.melvirio.supin.ui.third;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.MwssageNoticeActivity;
import cn.melvirio.supin.activity.MwssagePushActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseFragment;
import cn.melvirio.supin.base.MessageData;
import cn.melvirio.supin.net.API;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 消息：消息通知、后台推送两行，显示最新一条和未读数；底部消息标签显示未读总数。
 */
public class ThirdFragment extends BaseFragment implements OnClickListener {

	private TextView tv_title1, tv_time1, tv_message_count1;
	private TextView tv_title2, tv_time2, tv_message_count2;

	// 消息 1：有消息标为已读，刷新未读数
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notifyData();
			}
		};
	};

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_third, null);
	}

	@Override
	public void initView(View view) {
		tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
		tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
		tv_message_count1 = (TextView) view.findViewById(R.id.tv_message_count1);
		tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
		tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
		tv_message_count2 = (TextView) view.findViewById(R.id.tv_message_count2);
		view.findViewById(R.id.ll_message1).setOnClickListener(this);
		view.findViewById(R.id.ll_message2).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Overwrites any handler stored before, so senders reach this fragment only while the
		// field still points here.
		MyApplication.handler = handler;
	}

	@Override
	public void onResume() {
		super.onResume();
		notifyData();
	}

	@Override
	public void notifyData() {
		getNotReadMessage();
		getNotReadCount();
	}

	/**
	 * An empty sessionKey is sent when logged out, so both requests always carry the key.
	 */
	private Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (AppUtils.islogin()) {
			params.put("sessionKey", MyApplication.sessionKey);
		} else {
			params.put("sessionKey", "");
		}
		return params;
	}

	private void getNotReadMessage() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ZmVolley.request(new ZmStringRequest(API.Inter017GetNotReadMessage, getParams(),
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取未读消息", response);
							JSONObject obj = JSON.parseObject(response);
							List<MessageData> list = null;
							// Any code other than "200" leaves list null, and both rows then show
							// the empty placeholder.
							if (obj.getString("Code").equals("200")) {
								list = JSON.parseArray(obj.getJSONArray("Data").toJSONString(), MessageData.class);
							}
							// Row 1 takes entry 0 and row 2 takes entry 1, so with one entry row 2
							// is reset to empty.
							setMessage(list != null && list.size() > 0 ? list.get(0) : null,
									tv_title1, tv_time1, tv_message_count1);
							setMessage(list != null && list.size() > 1 ? list.get(1) : null,
									tv_title2, tv_time2, tv_message_count2);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							cn.melvirio.aframework.utils.AtyUtils.e("获取未读消息", error);
						}
					}));
		}
	}

	private void getNotReadCount() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ZmVolley.request(new ZmStringRequest(API.Inter017GetNotReadCount, getParams(),
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取未读消息数量", response);
							JSONObject obj = JSON.parseObject(response);
							int count = 0;
							if (obj.getString("Code").equals("200")) {
								// The total is the Count field of the first Data object; a non-200
								// code gives 0, which hides the badge.
								count = obj.getJSONArray("Data").getJSONObject(0).getIntValue("Count");
							}
							// This badge is in the activity's layout, not the fragment's view, so
							// it is looked up through mActivity.
							TextView tv_unread_count = (TextView) mActivity.findViewById(R.id.tv_unread_count3);
							setCount(tv_unread_count, count);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							cn.melvirio.aframework.utils.AtyUtils.e("获取未读消息数量", error);
						}
					}));
		}
	}

	private void setMessage(MessageData data, TextView tv_title, TextView tv_time, TextView tv_count) {
		// A message without a title still shows the placeholder but keeps its time and unread
		// count.
		if (data == null || TextUtils.isEmpty(data.Title)) {
			tv_title.setText("暂无通知");
		} else {
			tv_title.setText(data.Title);
		}
		tv_time.setText(data == null ? "" : data.AddTime);
		setCount(tv_count, data == null ? 0 : data.NotRead);
	}

	// 数量为正时显示
	private void setCount(TextView tv_count, int count) {
		// Zero or a negative count hides the badge instead of showing "0".
		if (count > 0) {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText(count + "");
		} else {
			tv_count.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// 未登录时先登录
		if (AppUtils.islogin()) {
			switch (v.getId()) {
			case R.id.ll_message1:// 消息通知
				startActivity(new Intent(mActivity, MwssageNoticeActivity.class));
				break;
			case R.id.ll_message2:// 后台推送
				startActivity(new Intent(mActivity, MwssagePushActivity.class));
				break;
			}
		} else {
			startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}
}
