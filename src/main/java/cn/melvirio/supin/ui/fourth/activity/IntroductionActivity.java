/*
 * Shows a member's introduction in a read-only field and lets the user edit and save it through
 * the title-bar menu. The text comes from the "content" intent extra, rendered from HTML.
 * memberType, read from the intent, chooses the personal or company title, hints and prompts. The
 * menu switches between 编辑 and 保存: entering edit mode enables the field and shades the scroll
 * view, and leaving it disables the field and posts the text, which finishes the screen with
 * RESULT_OK on code 200.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.net.API;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class IntroductionActivity extends BaseActivity {

	private ScrollView sv;
	private EditText et_introduction;
	private String content;
	/**
	 * A value of 1 selects the personal wording. Any other value gets the company title and toast,
	 * but only 2 gets the company hint. The value is 0 when the extra is missing.
	 */
	private int memberType;

	@Override
	public void initIntent(Intent intent) {
		memberType = intent.getIntExtra("memberType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white)
				.setTitle(TextUtils.equals(memberType+"","1") ? "个人简介" : "企业简介").setMenuText("编辑")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The menu label holds the state. "编辑" means the field is read-only, so a
						// tap enters edit mode; any other label means editing, so a tap saves.
						if (v instanceof TextView) {
							TextView tv = (TextView) v;
							if (AtyUtils.getText(tv).equals("编辑")) {
								tv.setText("保存");
								sv.setBackgroundColor(getResources().getColor(
										R.color.colorBgLighterGray));
								et_introduction.setEnabled(true);
								// Entering edit mode with an empty field only shows a prompt;
								// nothing is sent.
								if(TextUtils.isEmpty(AtyUtils.getText(et_introduction))){
									ToastUtils.showToast(mActivity, TextUtils.equals(memberType+"","1") ? "请输入个人简介" : "请输入企业简介");
								}
							} else {
								tv.setText("编辑");
								sv.setBackgroundColor(getResources().getColor(
										R.color.colorWhite));
								et_introduction.setEnabled(false);
								// Saving sends the whole field text, even when it is empty or
								// unchanged.
								update(AtyUtils.getText(et_introduction));
							}
						}
					}
				}).create();
	}
	
	/**
	 * Posts the text as info along with the session key, with a loading dialog that is dismissed
	 * on either response or error. On code 200 it shows a toast, sets RESULT_OK and finishes.
	 * Otherwise it shows Msg and stays open with the field disabled. Without a network connection
	 * nothing is sent.
	 */
	protected void update(String content) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("info", content);
			ShowDialog("");
			ZmStringRequest request = new ZmStringRequest("https://api.jobs.example/Web_Services.asmx/User007UserInfo",
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取简介册信息", response);
							dismissDialog();
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getString("Code").equals("200")) {
								ToastUtils.showToast(mActivity, jsonObject.getString("Msg"));									
								setResult(RESULT_OK, new Intent());
								finish();
							} else {
								ToastUtils.showToast(mActivity,jsonObject.getString("Msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("修改简介信息", error);
						}
					});
			ZmVolley.request(request);
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_introduction);
	}

	@Override
	public void initView() {
		content = getIntent().getStringExtra("content");

		et_introduction = (EditText) findViewById(R.id.et_introduction);
		// Html.fromHtml turns the markup in the extra into styled text for the editor.
		et_introduction.setText(Html.fromHtml(content));
		
		sv = (ScrollView) findViewById(R.id.sv);
		
		// Only types 1 and 2 get a hint; any other type gets none.
		switch (memberType) {
		case 1:
			et_introduction.setHint("请输入个人简介...");
			break;
		case 2:
			et_introduction.setHint("请输入企业简介...");
			break;
		default:
			break;
		}

		et_introduction.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				// Sets the type's hint again whenever the field is emptied, using the same rule as
				// initView.
				if (temp.length() == 0) {
					switch (memberType) {
					case 1:
						et_introduction.setHint("请输入个人简介...");
						break;
					case 2:
						et_introduction.setHint("请输入企业简介...");
						break;
					default:
						break;
					}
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

	}

	@Override
	public void initData() {
		// Logs the response and passes it to API.filterJson. The field's text comes from the
		// intent extra, not from this request.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String,String> params = new HashMap<String,String>();
			ZmStringRequest request = new ZmStringRequest(null,
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户简介信息", response);
							API.filterJson(response);

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户简介信息", error);
						}
					});
			ZmVolley.request(request);
		}
	}
}
