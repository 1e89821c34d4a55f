/*
 * Resets a forgotten password through two requests. Tapping the code label sends the phone number
 * and a hashed token to the SMS endpoint and starts a 60-second countdown on that label. Tapping
 * commit validates the four fields in order and posts the phone, SMS code and both passwords to
 * the reset endpoint. Each request shows a progress dialog that its response and error callbacks
 * dismiss. A reset answer with Code "200" opens LoginActivity and finishes this screen; any other
 * code shows the server's Msg.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.StatusBarUtils;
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_confirm_pwd;
    /**
     * Both triggers the SMS request and shows the countdown; its text doubles as the flag for
     * whether a countdown is running.
     */
    private TextView tv_getcode;
    private String code = "123456";

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white)
                .setTitle("忘记密码")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_forget_pwd);
        // Tints the status bar with the same theme color used for the titlebar, so the top of the
        // screen reads as one band.
        StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
    }

    @Override
    public void initView() {
        super.initView();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        // The commit button is not kept in a field because only its click matters.
        findViewById(R.id.tv_commit).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Checks run top to bottom and only the first failing one shows a message, so the
                // passwords are compared only after both are non-empty. The SMS code is only
                // tested for emptiness here, never compared with anything locally.
                if (TextUtils.isEmpty(AtyUtils.getText(et_phone))) {
                    AtyUtils.showLong(mActivity, "请输入手机号", false);
                } else if (TextUtils.isEmpty(AtyUtils.getText(et_code))) {
                    AtyUtils.showShort(mActivity, "请先获取验证码", false);
                } else if (TextUtils.isEmpty(AtyUtils.getText(et_pwd))) {
                    AtyUtils.showLong(mActivity, "倾输入密码", false);
                } else if (TextUtils.isEmpty(AtyUtils.getText(et_confirm_pwd))) {
                    AtyUtils.showLong(mActivity, "倾再次输入密码", false);
                } else if (!AtyUtils.getText(et_confirm_pwd).equals(AtyUtils.getText(et_pwd))) {
                    AtyUtils.showLong(mActivity, "两次密码输入不一致", false);
                } else {
                    // With no connection the tap sends nothing and shows no message.
                    if (ZmVolley.isNetworkConnect(mActivity)) {
                        ShowDialog("");
                        Map<String, String> params = new HashMap<>();
                        // sessionKey is always sent empty here, unlike the help screens, which
                        // send the stored key when logged in.
                        params.put("sessionKey", "");
                        params.put("phone", AtyUtils.getText(et_phone));
                        params.put("smsCode", AtyUtils.getText(et_code));
                        params.put("password", AtyUtils.getText(et_pwd));
                        // The confirmation goes out as password1 even though it was already
                        // matched against password above.
                        params.put("password1", AtyUtils.getText(et_confirm_pwd));
                        ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Member003ForgetPwd ", params,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        dismissDialog();
                                        JSONObject obj = JSON.parseObject(response);
                                        // Success is judged only by the Code field equalling the
                                        // string "200".
                                        if (obj.getString("Code").equals("200")) {
                                            AtyUtils.showShort(mActivity, "修改成功", false);
                                            ForgetPwdActivity.this.startActivity(new Intent(mActivity, LoginActivity.class));
                                            // Finishing after starting LoginActivity takes the
                                            // reset form off the back stack, so Back from login
                                            // does not return to it.
                                            ForgetPwdActivity.this.finish();
                                        } else {
                                            AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                                        }
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or HTTP failures dismiss the dialog and show a fixed
                                // retry message instead of a server Msg.
                                dismissDialog();
                                AtyUtils.showShort(mActivity, "修改密码失败，请稍后重试！", false);
                            }
                        }));
                    }
                }
                break;
            case R.id.tv_getcode:
                // The phone is read at tap time, so getCode sees the field's current contents.
                getCode(AtyUtils.getText(et_phone));
                break;
        }
    }

    private void getCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AtyUtils.showLong(mActivity, "请输入手机号", false);
        } else {
            if (ZmVolley.isNetworkConnect(mActivity)) {
                // The countdown starts before the request is sent, and nothing stops it if the
                // request fails, so the label stays disabled for the full countdown either way.
                countDown(tv_getcode);
                ShowDialog("");
                Map<String, String> params = new HashMap<>();
                // The token is ZmMd5Utils.GetMD5Code32(phone) cut to its first 16 characters, then
                // hashed again with Md5Utils.GetMD5Code32.
                params.put("token", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(phone).substring(0, 16)));
                params.put("phone", phone);
                params.put("type", "2");
                params.put("sessionKey", "");
                System.err.println(ZmMd5Utils.GetMD5Code16(phone) + ",,,,,,,");

                ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Member001GetSmsCode", params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        AtyUtils.i("获取验证码", response.toString());
                        JSONObject obj = JSON.parseObject(response);
                        // Both branches show the server's Msg, so success and failure differ only
                        // in the text returned; the countdown keeps running in both.
                        if (obj.getString("Code").equals("200")) {
                            AtyUtils.showShort(mActivity, obj.getString("Msg"), false);


                        } else {
                            AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        AtyUtils.e("获取验证码", error);
                        AtyUtils.showShort(mActivity, "获取验证码失败，请稍后重试！", false);
                    }
                }));
            }
        }
    }

    /**
     * Seconds left in the countdown. It is read and decremented only inside the Runnable posted to
     * the label, and is reset to 60 each time a countdown is scheduled.
     */
    private int time = 60;

    private void countDown(final TextView textView) {
        // Comparing the label with its idle text stops a second tap from scheduling another timer
        // while a countdown runs; the first tick also makes the label unclickable.
        if ("获取验证码".equals(textView.getText())) {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the Timer's background thread, so every change to the
                    // label is posted to the view's UI thread.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 修改UI操作在这里
                            if (time <= 0) {
                                textView.setClickable(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(Color.parseColor("#ffffff"));
                                timer.cancel();
                            } else {
                                textView.setClickable(false);
                                textView.setText(String.valueOf(Integer
                                        .toString(time--)) + "s后重获取");//设置文本
                                textView.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    });
                }
            };
            // First run after 1000 ms, then every 1000 ms. time is reset right after scheduling,
            // which is still before the first tick fires.
            timer.schedule(task, 1000, 1000); // 1s之后
            time = 60;
        }
    }

}
