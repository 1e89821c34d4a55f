/*
 * Lets the user edit the real name and account number of the Alipay account bound to their
 * session, then sends both to the server. initData fills the two fields from the launching
 * Intent's UserName and AlipayAccount extras. Tapping save checks both fields and posts them with
 * MyApplication.sessionKey. A Code of 200 returns RESULT_OK to the caller and closes the screen;
 * any other code shows the server's Msg, and a network error shows a fixed retry message.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AliAccountActivity extends BaseActivity {
	
	/**
	 * Real-name and account inputs; both must be non-empty before a save request is built.
	 */
	private EditText et_ali_account_name,et_ali_account_number;

	private TextView tv_save;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("支付宝账号")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_ali_account);
	}

	@Override
	public void initView() {
		et_ali_account_name=(EditText) findViewById(R.id.et_ali_account_name);
		et_ali_account_number=(EditText) findViewById(R.id.et_ali_account_number);
		tv_save=(TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first empty field, so with both fields
				// empty only the real-name prompt appears.
				if(AtyUtils.isTextEmpty(et_ali_account_name)){
					AtyUtils.showShort(mActivity, "请输入支付宝账号真实姓名", false);
				}else if(AtyUtils.isTextEmpty(et_ali_account_number)){
					AtyUtils.showShort(mActivity, "请输入支付宝账号", false);
				}else{
					// With no network connection nothing is sent and no message is shown, so the
					// tap appears to do nothing.
					if (ZmVolley.isNetworkConnect(mActivity)) {
						Map<String, String> params = new HashMap<String, String>();	
						params.put("sessionKey", MyApplication.sessionKey);
						params.put("truthName", AtyUtils.getText(et_ali_account_name));
						params.put("account", AtyUtils.getText(et_ali_account_number));
						ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User037BindAlipayAccount      ",
								params, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								AtyUtils.i("保存用户支付宝信息", response);
								JSONObject obj = JSON.parseObject(response);
								if (obj.getString("Code").equals("200")) {
									// The result Intent carries no extras, so the caller learns
									// only that the save succeeded.
									setResult(RESULT_OK, new Intent());
									finish();
									AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								}else {
									AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AtyUtils.e("保存用户支付宝信息", error);
								AtyUtils.showShort(mActivity, "保存支付宝信息失败，请稍后重试！", false);
							}
						}));
					}
				}
			}
		});

	}

	@Override
	public void initData() {
		// initData writes into the fields looked up in initView, so it relies on initView having
		// run first; a missing extra gives null, which leaves the field empty.
		String UserName=getIntent().getStringExtra("UserName");
		String AlipayAccount=getIntent().getStringExtra("AlipayAccount");
		et_ali_account_name.setText(UserName);
		et_ali_account_number.setText(AlipayAccount);
	}
}
