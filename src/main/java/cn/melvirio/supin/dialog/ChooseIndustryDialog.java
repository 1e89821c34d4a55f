/*
 * Loads an industry list from a web service and lets the user pick one entry on a bottom-sheet
 * wheel, returning its index, name and Id. initDialog wires the buttons and the wheel, then starts
 * getWheelData. The response fills parseArray and, through setData, fills the items array and the
 * wheel adapter. onChanged tracks the wheel index in position, and confirm reads items and
 * parseArray at that index, so the two must stay aligned. Without a network connection or a
 * successful response the wheel stays empty, and confirm only dismisses.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.Industry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ChooseIndustryDialog extends BaseDialog implements OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm , tv_title;
	private WheelView mWheelView;

	private OnGetIndustryListener listener;

	public ChooseIndustryDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_school, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("请选择所属行业");
		
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		// Keeps position in step with the wheel as the user scrolls it.
		mWheelView.addChangingListener(this);
		
		// The request runs asynchronously, so the dialog is returned, and may be shown, before any
		// data arrives.
		getWheelData();
		
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}
	
	private void getWheelData(){
		// When offline no request is made, and initDialog is the only place shown that calls this
		// method.
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The application's session key is the only parameter sent.
			params.put("sessionKey", MyApplication.sessionKey);
			AtyUtils.i("选择所属行业", params.toString());
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter006GetDictIndustry  ", params,
				new Listener<String>() {
					@Override
					public void onResponse(String result) {
						AtyUtils.i("选择所属行业", result);
						JSONObject obj = JSON.parseObject(result);
						// Only a Code of "200" leads to setData; any other code leaves the wheel
						// unchanged.
						if (obj.getString("Code").equals("200")) {
							JSONArray jsonArray = obj.getJSONArray("Data");
							// Stored in the field so onClick can later read each entry's Id by the
							// wheel index.
							parseArray = JSON.parseArray(jsonArray.toJSONString(),Industry.class);
							setData(parseArray);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, and the wheel keeps its current contents.
						AtyUtils.e("选择所属行业", error);
					}
				}));
		}
	}
	
	private List<Industry> parseArray;
	private String[] items;
	private ArrayWheelAdapter<String> adapter;
	/**
	 * Index of the current wheel entry; setData resets it to 0 and onChanged updates it.
	 */
	private int position;

	protected void setData(List<Industry> parseArray) {
		// An empty adapter goes in first, so a null or empty list leaves a blank wheel instead of
		// stale entries.
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[0]));
		if(parseArray!=null && parseArray.size()>0){
			// items[i] holds the Name of parseArray entry i, so selecting wheel index 2 maps back
			// to parseArray.get(2).Id on confirm.
			items = new String[parseArray.size()];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < parseArray.size(); i++) {
				items[i] = parseArray.get(i).Name;
				list.add(parseArray.get(i).Name);
				list.toArray(items);
			}
			adapter = new ArrayWheelAdapter<String>(context, items);
			mWheelView.setAdapter(adapter);
			// A new adapter starts at its first entry, so position is reset to match.
			position = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// Guards against confirming before any data has loaded; the dialog still closes
				// through the fall-through.
				if(items!=null && items.length>0){
					listener.onGetIndustryWheel(position, items[position] , parseArray.get(position).Id );
				}
			}
			// falls through: confirming also closes the dialog
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		position = newValue;
	}

	/**********************接口*********************************************************/
	public void setOnGetIndustryListener(OnGetIndustryListener listener) {
		this.listener = listener;
	}

	public interface OnGetIndustryListener {
		public void onGetIndustryWheel(int position, String str , String Id);
	}

}
