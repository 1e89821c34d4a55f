/*
 * Lets a logged-in user move the account to a new mobile number by confirming the login password
 * and an SMS code. getCode validates the password and new number, stores that number in phone,
 * starts a 60-second countdown on the request button and asks the server to text a code. onClick
 * lets the commit go through only when the number in the box still equals that stored phone.
 * updatePhone then sends phone, password and code with the session key. On success it returns
 * RESULT_OK to the caller and closes.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.ZmMd5Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 修改手机号
 */
public class UpDatePhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_over_phone,tv_get_code,tv_commit;
	private EditText et_pwd,et_new_phone,et_identifying_code;
	private String code="12345";
	/**
	 * The currently bound number from the launching intent, shown masked in initData.
	 */
	private String userPhone;
	/**
	 * The number a code was last requested for. It stays null until getCode passes its checks
	 * while online, so a commit is refused until a code has been requested.
	 */
	private String phone;

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		userPhone = intent.getStringExtra("phone");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("修改手机号")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_phone);
	}

	@Override
	public void initView() {
		tv_over_phone = (TextView) findViewById(R.id.tv_over_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		et_identifying_code = (EditText) findViewById(R.id.et_identifying_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		
		tv_get_code.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		tv_over_phone.setText("您已绑定手机号"+AtyUtils.formatMobile(userPhone));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			if (TextUtils.isEmpty(code)) {
				AtyUtils.showShort(mActivity, "请先获取验证码", false);
			} else if (AtyUtils.isTextEmpty(et_new_phone)) {
                AtyUtils.showShort(mActivity, "请输入新手机号", false);
            } else if (!AtyUtils.isMobile(AtyUtils.getText(et_new_phone))) {
                AtyUtils.showShort(mActivity, "请输入正确的新手机号", false);
            } else if (!AtyUtils.getText(et_new_phone).equals(phone)){
				AtyUtils.showShort(mActivity, "更换手机号需重新获取验证码", false);
			} else if (AtyUtils.isTextEmpty(et_pwd)) {
				AtyUtils.showShort(mActivity, "请输入登录密码验证身份", false);
			} else if (AtyUtils.isTextEmpty(et_identifying_code)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
			} else {
				updatePhone();
			}
			break;
		case R.id.tv_get_code://获取验证码
			getCode();
			break;
		default:
			break;
		}
	}
	/**
	 * 修改手机号
	 */
	private void updatePhone() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			showLoading("正在修改手机号，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// Sends the stored phone, not the box text; the check in onClick guarantees the two
			// are equal at this point.
			params.put("phone", phone);
			params.put("pwd", AtyUtils.getText(et_pwd));//登录用户密码
			params.put("smsCode", AtyUtils.getText(et_identifying_code));//短信验证码
			ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User006EditPhone", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							dismissLoading();
							AtyUtils.i("修改手机号", s);
							JSONObject obj = JSON.parseObject(s);
		    				if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								// RESULT_OK with an empty intent signals success to the caller;
								// the new number is not passed back.
								setResult(RESULT_OK, new Intent());
								finish();
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					dismissLoading();
					AtyUtils.e("获取修改手机号信息", volleyError);
				}
			}));
		}
	}
	/**
	 * 获取验证码
	 */
	private void getCode() {
		if (AtyUtils.isTextEmpty(et_pwd)) {
            AtyUtils.showShort(mActivity, "请输入登录密码验证身份", false);
        } else if (AtyUtils.isTextEmpty(et_new_phone)) {
            AtyUtils.showShort(mActivity, "请输入新手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_new_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的新手机号", false);
        } else if (ZmVolley.isNetworkConnect(mActivity)) {
            // phone is fixed before the request is sent, so it records the number as typed when
            // the code was asked for, even if the request later fails.
            phone = AtyUtils.getText(et_new_phone);
            // The countdown starts before any server reply and keeps running even if sending
            // fails.
            countDown(tv_get_code);
            showLoading("正在发送验证码，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            // token is the 32-character MD5 of the first 16 characters of another MD5 of the
            // phone, each computed by one of the two helper classes; substring(0, 16) needs that
            // first digest to be at least 16 characters long.
            params.put("token", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(phone).substring(0, 16)));
            params.put("phone", phone);
            params.put("type", "3");
            ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/Member001GetSmsCode", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            dismissLoading();
                            AtyUtils.i("发送验证码", s);

                            JSONObject obj = JSON.parseObject(s);
                            // A successful send shows nothing; only a non-200 code shows the
                            // server message.
                            if (!obj.getString("Code").equals("200")) {
                                AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissLoading();
                    AtyUtils.e("发送验证码", volleyError);
                    AtyUtils.showShort(mActivity, "发送验证码失败，请稍后再试！", false);
                }
            }));
        }
	}
	
	/**
	 * Seconds left in the countdown, read and decremented only inside the runnable posted to the
	 * view.
	 */
	private int time;
	/**
	 * 倒计时
	 */
	private void countDown(final TextView textView) {
        // The label check makes a second call a no-op while counting, since the label then reads
        // "Ns后重新获取". It also means a countdown starts only when the button text is exactly this
        // string.
        if ("获取验证码".equals(textView.getText().toString().trim())) {
            time = 60;// 时间
            final Timer timer = new Timer();
            // The Timer runs on a background thread, so each tick posts to the view to change it
            // on the UI thread. For example, tick 1 after 1 s shows 60s and leaves 59, and tick 60
            // shows 1s and leaves 0. Tick 61 then restores the label, re-enables the button and
            // cancels the timer, about 61 s after the click.
            timer.schedule(new TimerTask() {
                public void run() {
                    textView.post(new Runnable() {
                        public void run() {
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                timer.cancel();
                            } else {
                                // Disabling the view blocks further clicks until the countdown
                                // ends.
                                textView.setEnabled(false);
                                textView.setText(Integer.toString(time--) + "s后重新获取");
                                textView.setTextColor(getResources().getColor(R.color.colorTextHint));
                            }
                        }

                    });
                }
            }, 1000, 1000);
        }
    }

}
