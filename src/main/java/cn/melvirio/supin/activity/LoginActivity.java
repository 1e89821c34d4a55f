/*
 * Login screen that checks the phone and password fields, posts them to the login service and, on
 * success, fetches the member's profile in a second request. The first response supplies a session
 * key and a member type. getusrinfo uses the key to load the profile and saves it as either a
 * personal or a company record depending on that type. It then sets the push alias to the member
 * id and stores the session key in MyApplication and through SpUtils. Only after both calls return
 * code 200 does it open MainActivity and finish.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.CompanyInfo;
import cn.melvirio.supin.bean.UserInfoBean;
import cn.melvirio.supin.jpush.JPushUtils;
import cn.melvirio.supin.utils.SpUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.utils.ZmMd5Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_phone;
	private EditText et_pwd;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login);
	}

	@Override
	public void initData() {
		// onClick reads et_phone and et_pwd, so these lookups must run before any click is
		// handled.
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_login:
			// An empty phone number or password shows a toast, and break leaves the switch without
			// sending anything.
			if (TextUtils.isEmpty(AtyUtils.getText(et_phone))) {
				ToastUtils.showToast(mActivity, "请输入手机号");
				break;
			}
			if (TextUtils.isEmpty(AtyUtils.getText(et_pwd))) {
				ToastUtils.showToast(mActivity, "请输入密码");
				break;
			}
			// Without a network connection the tap sends nothing and shows no message.
			if (ZmVolley.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<String, String>();
				// Token and password are built the same way: the ZmMd5Utils digest is cut to its
				// first 16 characters and that string is hashed again with Md5Utils. The token is
				// built from the phone number and the password from the password field.
				params.put("token", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(AtyUtils.getText(et_phone)).substring(0, 16)));
				params.put("sessionKey", "");
				params.put("phone", AtyUtils.getText(et_phone));
				params.put("password", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(AtyUtils.getText(et_pwd)).substring(0, 16)));
				// This request sends client 3, while the message list screen sends 2.
				params.put("client", "3");
				ShowDialog("");
				ZmVolley.request(new ZmStringRequest("https://api.jobs.example/Web_Services.asmx/User001Login", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						// Code arrives as a string: 200 is success, and any other value shows the
						// server's Msg text.
						if (obj.getString("Code").equals("200")) {
							// Both values are read from the first element of the Data array only.
							String SessionKey=obj.getJSONArray("Data").getJSONObject(0).getString("SessionKey");
							String MemberType=obj.getJSONArray("Data").getJSONObject(0).getString("MemberType");
							// The login dialog was dismissed above, and getusrinfo shows a new one
							// for the second request.
							getusrinfo(SessionKey, MemberType);
						} else {
							AtyUtils.showShort(mActivity, obj.getString("Msg"), false);

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.e("获取登录信息", error);
					}
				}));
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(mActivity, RegisterActivity1.class));
			break;
		case R.id.tv_forget:
			startActivity(new Intent(mActivity, ForgetPwdActivity.class));
			break;
		}
	}
	
	/**
	 * Second step of login: sessionKey must be the key returned by the login call, and MemberType
	 * decides which bean the profile is parsed into.
	 */
	protected void getusrinfo(final String sessionKey, final String MemberType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionKey", sessionKey);
		ShowDialog("");
		ZmVolley.request(new ZmStringRequest("https://api.jobs.example/Web_Services.asmx/User002GetUserInfo              ", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AtyUtils.i("获取用户信息返回数据", response);
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if (obj.getString("Code").equals("200")) {
					AtyUtils.showShort(mActivity, "登录成功", false);
					JSONObject jsonObject=obj.getJSONArray("Data").getJSONObject(0);
					// Member type "1" is parsed as a personal UserInfoBean; any other value,
					// including null, is treated as a company.
					if (TextUtils.equals(MemberType, "1")) {
						UserInfoBean infoBean=JSON.parseObject(jsonObject.toJSONString(), UserInfoBean.class);
						infoBean.saveUserInfoData(mActivity);
						// The push alias is set to the member id, so pushes can be addressed to
						// this member.
						JPushUtils.getInstance().setAlias(infoBean.MemberId);
					}
					else{
						CompanyInfo companyInfo=JSON.parseObject(jsonObject.toJSONString(), CompanyInfo.class);
						companyInfo.saveUserInfoData(mActivity);
						JPushUtils.getInstance().setAlias(companyInfo.MemberId);
					}
					// The session key is set in the static field that other screens send with
					// their requests, and is also saved through SpUtils.
					MyApplication.sessionKey=sessionKey;
					SpUtils.putData(mActivity, "sessionKey", sessionKey);
					Intent intent = new Intent(mActivity, MainActivity.class);
					// toJump is set before startActivity, so the value is already there when
					// MainActivity starts.
					MainActivity.toJump = 1;
					startActivity(intent);
					// Finishing removes the login screen, so going back from MainActivity does not
					// return to it.
					finish();
				} else {
					AtyUtils.showShort(mActivity, obj.getString("Msg"), false);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				AtyUtils.e("获取用户资料信息", error);
			}
		}));
	}
}
