/*
 * First registration step: collects phone number, SMS code, password twice and an optional
 * referral code, and asks the server to send the SMS code. Tapping the get-code label validates
 * the phone, starts a countdown on that label and posts the SMS request. Tapping next checks the
 * fields in order and hands every value to RegisterActivity2 as intent extras without contacting
 * the server. Touching the layout R.id.ll hides the soft keyboard.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.utils.ZmMd5Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterActivity1 extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private EditText et_phone;
    private String code = "123456";
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_confirm_pwd;
    private TextView tv_getcode;
    /**
     * Seconds left in the resend countdown; shared between countDown's timer ticks and reset to 60
     * each time a countdown starts.
     */
    private int time = 60;
    private EditText et_tuijguang_code;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("注册")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_register1);
        StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
    }

    @Override
    public void initView() {
        super.initView();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        et_tuijguang_code = (EditText) findViewById(R.id.et_tuijguang_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        // The root layout's touch listener only hides the keyboard and does not consume the event.
        findViewById(R.id.ll).setOnTouchListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode://获取验证码
                getCode(AtyUtils.getText(et_phone));
                break;
            case R.id.tv_agreement://协议
                startActivity(new Intent(mActivity, AgreementActivity.class));
                break;
            case R.id.tv_next://下一步

                // Checks run in a fixed order and stop at the first failure, so only one message
                // is shown per tap: phone, SMS code, password, confirmation, then whether the two
                // passwords match.
                if (TextUtils.isEmpty(AtyUtils.getText(et_phone))) {
                    AtyUtils.showLong(mActivity, "请输入手机号", false);
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(et_code))) {
                    AtyUtils.showShort(mActivity, "请先获取验证码", false);
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(et_pwd))) {
                    AtyUtils.showLong(mActivity, "请输入密码", false);
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(et_confirm_pwd))) {
                    AtyUtils.showLong(mActivity, "请再次输入密码", false);
                    return;
                }
                if (!AtyUtils.getText(et_confirm_pwd).equals(AtyUtils.getText(et_pwd))) {
                    AtyUtils.showLong(mActivity, "两次密码输入不一致", false);
                    return;
                }

                // No request is sent here; RegisterActivity2 submits everything. The "code" extra
                // carries the referral field, while the SMS code travels under "smsCode".
                startActivity(new Intent(mActivity, RegisterActivity2.class)
                        .putExtra("phone", AtyUtils.getText(et_phone))
                        .putExtra("pwd", AtyUtils.getText(et_pwd))
                        .putExtra("pwd2", AtyUtils.getText(et_confirm_pwd))
                        .putExtra("code", AtyUtils.getText(et_tuijguang_code))
                        .putExtra("smsCode", AtyUtils.getText(et_code)));
                break;
        }
    }

    private void getCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AtyUtils.showLong(mActivity, "请输入手机号", false);
            return;
        }
        // Without a reachable network the method returns before the countdown starts, so the label
        // stays clickable.
        if (!ZmVolley.isNetworkConnect(mActivity))
            return;
        // Started before the request is sent, so the label counts down whatever the server
        // replies.
        countDown(tv_getcode);
        Map<String, String> params = new HashMap<>();
        // The token is derived from the phone alone: ZmMd5Utils.GetMD5Code32 hashes the phone, the
        // first 16 characters of that hash are kept, and Md5Utils.GetMD5Code32 hashes them again.
        params.put("token", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(phone).substring(0, 16)));
        params.put("phone", phone);
        params.put("type", "1");
        params.put("sessionKey", "");
        ShowDialog("");
        System.err.println(ZmMd5Utils.GetMD5Code16(phone) + ",,,,,,,");
        ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Member001GetSmsCode", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                AtyUtils.i("获取验证码", response.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    // The server's Msg is shown whether Code is 200 or not; only a body that is
                    // not valid JSON falls through to the generic failure toast.
                    if (obj.optInt("Code") == 200) {
                        ToastUtils.showToast(mActivity, obj.optString("Msg"));
                    } else {
                        ToastUtils.showToast(mActivity, obj.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AtyUtils.showShort(mActivity, "获取验证码失败，请稍后重试！", false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress dialog opened by ShowDialog is dismissed on the error path as well
                // as on success.
                dismissDialog();
                AtyUtils.e("获取验证码", volleyError);
                AtyUtils.showShort(mActivity, "获取验证码失败，请稍后重试！", false);
            }
        })); //发送请求
    }

    private void countDown(final TextView textView) {

        // The label text acts as the idle flag: a new timer is created only while the label reads
        // the default prompt, not while it shows the remaining seconds.
        if ("获取验证码".equals(textView.getText())) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the label is changed
                    // through post on the UI thread, where Android requires view updates to
                    // happen.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            // With time reset to 60, ticks show 60 down to 1 once per second, each
                            // decrementing time; the next tick finds 0, restores the clickable
                            // prompt and cancels the timer, about 61 seconds after the tap.
                            if (time <= 0) {
                                textView.setClickable(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(Color.parseColor("#ffffff"));
                                timer.cancel();

                            } else {
                                // Disabling clicks keeps the user from requesting another code
                                // while the countdown runs.
                                textView.setClickable(false);
                                textView.setText(String.valueOf(Integer
                                        .toString(time--))
                                        + "s后重获取");
                                textView.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    });
                }
            }, 1000, 1000);
            // Reset right after scheduling; the first tick comes 1000 ms later, so it always reads
            // the fresh value of 60.
            time = 60;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideSoftKeyboard();
        // Returning false lets the touch continue to the view's normal handling after the keyboard
        // is hidden.
        return false;
    }
}
