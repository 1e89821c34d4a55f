/*
 * Collects a feedback text of at most 200 characters plus up to three photos and posts them to the
 * feedback service. A text watcher keeps cachetext as the last accepted text and updates the
 * character counter. Photos returned to onActivityResult are added to the grid. commit checks the
 * text, puts sessionKey, the content and the Base64 photos into one request, and on a 200 reply
 * returns RESULT_OK and closes the screen.
 */
package cn.melvirio.supin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_content;
	private TextView tv_count;
	/**
	 * The last text that passed the 200-character check, kept so an edit that goes over the limit
	 * can be undone.
	 */
	private String cachetext="";
	private PhotoPickerGridView gv_pic;
	/**
	 * Holds the Base64 photos from the grid joined with commas, sent as imgList.
	 */
	private String ImageBase64="";
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white).setTitle("意见反馈").setTitlebarColor(getResources().getColor(R.color.colorTheme)).create();
	}
	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.tv_save).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_count = (TextView) findViewById(R.id.tv_count);
		gv_pic = (PhotoPickerGridView) findViewById(R.id.gv_pic);
		// Limits the grid to three photos.
		gv_pic.setMax(3);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString();
				// An edit that pushes the text past 200 characters is undone by restoring
				// cachetext. For example, pasting 5 characters into a 198-character text gives
				// 203, so the 198-character text comes back. setText fires this watcher again with
				// the old text, which passes the check and redraws the counter.
				if (string.length()>200) {
					et_content.setText(cachetext);
				}else{
					cachetext =string;
					tv_count.setText(cachetext.length()+"/200");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		gv_pic.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
			
			@Override
			public void loadImage(String url, ImageView iv) {
				Glide.with(mActivity).load(url).into(iv);
			}
			
			@Override
			public void onClickAddPic() {
				
			}
			
			@Override
			public boolean isUploadSelf() {
				return false;
			}
			
			@Override
			public int getRequestCode() {
				// This 0 must match the requestCode checked in onActivityResult, where the picked
				// photos are received.
				return 0;
			}
			
			@Override
			public int getLayoutId() {
				return R.layout.item_photo;
			}
			
			@Override
			public void deletePic() {
				
			}
		});
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_feedback);
	}

	@Override
	public void initData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			commit();
			break;
		}
	}
	public void commit() {
		// Empty text only shows a prompt. With no network, nothing happens and no message is
		// shown.
		if (AtyUtils.isTextEmpty(et_content)) {
			AtyUtils.showShort(mActivity, "请输入您的意见反馈", false);
		} else if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey",MyApplication.sessionKey );
			}else{
				params.put("sessionKey","");
			}
			
			params.put("content", AtyUtils.getText(et_content));
			// The "," separator joins the photos' Base64 strings. The listener stores the result
			// in ImageBase64, and whatever that field holds on the next line is sent as imgList.
			gv_pic.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
				
				@Override
				public void getBase64Photos(String base64) {
					ImageBase64 = base64;
				}
			});
			params.put("imgList", ImageBase64);
			// 日志中不输出会话密钥
			Map<String, String> logParams = new HashMap<String, String>(params);
			// Removing the key from a copy keeps sessionKey in the real request while leaving it
			// out of the log.
			logParams.remove("sessionKey");
			AtyUtils.i("保存用户信息", logParams.toString());
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User040FeedBack", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("保存用户信息", response);
						JSONObject obj = JSON.parseObject(response);
						if (obj.getString("Code").equals("200")) {
							// An empty result Intent with RESULT_OK tells the calling screen that
							// the feedback was saved, and the server's Msg is shown as this screen
							// closes.
							setResult(RESULT_OK, new Intent());
							finish();
							AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						} else {
							AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failure is only logged. The screen stays open with the text still
							// entered, so commit can be tried again.
							AtyUtils.e("保存用户信息", error);
						}
					}));
		}
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches getRequestCode above, and the picker's chosen paths arrive under
		// "select_result".
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			gv_pic.addPhotos(photos);
		}
	}
}
