/*
 * Drives three cascading wheels whose entries are fetched from the server by parent id, and
 * reports the three chosen ids and names on confirm. initDialog requests level 1 with parent "0".
 * Each successful load fills its wheel, selects the first entry and requests the next level for
 * that entry. Turning a wheel in onChanged records the choice and reloads the level below it. Each
 * level's state lives in the map under keys 1 to 3 and in the matching position, id and name
 * fields, which initAdapter resets and refills.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.CommonCityList;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserCityWheelDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private WheelView mWheelView1, mWheelView2, mWheelView3;
	/**
	 * The key is the level (1, 2 or 3). The value is the list behind that wheel, or null while the
	 * level is cleared or waiting for a reply.
	 */
	private Map<Integer, List<CommonCityList.DataBean>> map;
	private int position1, position2, position3;
	/**
	 * Set to 0 and empty text whenever a level is cleared, then to the selected entry's Id and
	 * Name.
	 */
	private int id1, id2, id3;
	private String name1, name2, name3;

	public UserCityWheelDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		map = new HashMap<Integer, List<CommonCityList.DataBean>>();
		getCityList(1, "0");
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// Sends whatever the fields hold, so a level with no selection is reported with id
				// 0. Confirm then falls through to cancel and dismisses the dialog.
				listener.onGetCommonCity(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			// Guarded because a level's list is null until its reply arrives. A new level-1 choice
			// clears and reloads level 2, and level 3 is refreshed only once level 2 loads.
			if (map.get(1) != null && map.get(1).get(position1) != null) {
				id1 = map.get(1).get(position1).Id;
				name1 = map.get(1).get(position1).Name;
				getCityList(2, map.get(1).get(position1).Id + "");
			}
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			if (map.get(2) != null && map.get(2).get(position2) != null) {
				id2 = map.get(2).get(position2).Id;
				name2 = map.get(2).get(position2).Name;
				getCityList(3, map.get(2).get(position2).Id + "");
			}
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			if (map.get(3) != null && map.get(3).get(position3) != null) {
				id3 = map.get(3).get(position3).Id;
				name3 = map.get(3).get(position3).Name;
			}
			break;
		}
	}

	/**
	 * 获取常用城市列表
	 */
	private void getCityList(final int index, final String parent_id) {
		// Clearing first means the wheel stays empty if there is no network, the request fails, or
		// the server returns no entries.
		initAdapter(index, null);
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("parentId", parent_id);
			// Replies can arrive out of order. For example, if wheel 1 moves from an entry with Id
			// 5 to one with Id 7, a late reply for parentId "5" no longer matches id1 and is
			// discarded.
			ZmVolley.request(new ZmStringRequest("https://api.appserver.example/Web_Services.asmx/Inter003GetAreasByParent ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取城市信息", response);
							// A reply for a province or city that is no longer selected is dropped.
							if (index > 1 && !parent_id.equals((index == 2 ? id1 : id2) + "")) {
								return;
							}
							CommonCityList commonCityList = JSON.parseObject(response, CommonCityList.class);
							// Success needs Code 200 and at least one entry. Anything else shows
							// the server's Msg and leaves the level cleared.
							if (commonCityList.Code == 200 && commonCityList.data != null
									&& commonCityList.data.size() > 0) {
								initAdapter(index, commonCityList.data);
							} else {
								ToastUtils.showToast(context, commonCityList.Msg);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged; the level stays in the cleared state set
							// before the request.
							AtyUtils.i("城市列表", error.toString());
						}
					}));
		}
	}

	private void initAdapter(int index, List<CommonCityList.DataBean> data) {
		// Stored before the wheel changes so that onChanged always reads the list that matches
		// this level's wheel.
		map.put(index, data);
		// The empty adapter goes in first and the level's position, id and name are zeroed. Null
		// or empty data therefore ends here with a blank wheel and no selection.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] {});
		switch (index) {
		case 1:
			mWheelView1.setAdapter(adapter);
			position1 = 0;
			id1 = 0;
			name1 = "";
			break;
		case 2:
			mWheelView2.setAdapter(adapter);
			position2 = 0;
			id2 = 0;
			name2 = "";
			break;
		case 3:
			mWheelView3.setAdapter(adapter);
			position3 = 0;
			id3 = 0;
			name3 = "";
			break;
		}
		// Labels are the entries' Name values in server order, so wheel index i maps to
		// data.get(i) in onChanged.
		if (data != null && data.size() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i).Name);
			}
			String[] items = new String[list.size()];
			list.toArray(items);
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (index) {
			case 1:
				mWheelView1.setAdapter(adapter);
				position1 = 0;
				id1 = data.get(0).Id;
				name1 = data.get(0).Name;
				mWheelView1.setCurrentItem(0);
				// Selecting the first entry requests its children. One level-1 reply thus cascades
				// into a level-2 request, and that reply into a level-3 request.
				getCityList(2, data.get(0).Id + "");
				break;
			case 2:
				mWheelView2.setAdapter(adapter);
				position2 = 0;
				id2 = data.get(0).Id;
				name2 = data.get(0).Name;
				mWheelView2.setCurrentItem(0);
				getCityList(3, data.get(0).Id + "");
				break;
			case 3:
				mWheelView3.setAdapter(adapter);
				position3 = 0;
				id3 = data.get(0).Id;
				name3 = data.get(0).Name;
				mWheelView3.setCurrentItem(0);
				break;
			}
		}
	}

	private OnGetCommonCityListener listener;

	public void setOnGetCommonCityListener(OnGetCommonCityListener listener) {
		this.listener = listener;
	}

	public interface OnGetCommonCityListener {
		void onGetCommonCity(int id1, int id2, int id3, String name1, String name2, String name3);
	}
}
