/*
 * Lets the user change their password. Tapping the submit view runs four local checks and, if all
 * pass, posts the old, new and confirmation passwords with the sessionKey to a web service. On a
 * "200" Code the activity sets RESULT_OK and finishes, so a caller that used
 * startActivityForResult can react. Other codes show the server's Msg. Nothing is fetched before
 * the user submits, so initData is empty.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_old_pwd;
    private EditText et_confirm_pwd;
    private EditText et_new_pwd;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("修改密码")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        // tv_commit is the only view wired to this listener, so onClick handles just that id.
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_change_pwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Checks run in the order old, new, confirm, and the first empty field stops the
                // submit with its own toast. For example, a filled old password with an empty new
                // one shows only the new-password prompt.
                if (TextUtils.isEmpty(AtyUtils.getText(et_old_pwd))) {
                    ToastUtils.showToast(mActivity, "请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(et_new_pwd))) {
                    ToastUtils.showToast(mActivity, "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(et_confirm_pwd))) {
                    ToastUtils.showToast(mActivity, "请再次输入新密码");
                    return;
                }
                // This runs after the emptiness checks, so it compares two non-empty values with
                // case-sensitive String.equals on whatever AtyUtils.getText returns.
                if (!AtyUtils.getText(et_confirm_pwd).equals(AtyUtils.getText(et_new_pwd))) {
                    ToastUtils.showToast(mActivity, "两次密码输入不一致，请重新输入");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                // sessionKey is read directly from MyApplication with no islogin check and no
                // network check before the request is queued.
                params.put("sessionKey", MyApplication.sessionKey);
                params.put("oldPwd", AtyUtils.getText(et_old_pwd));
                params.put("newPwd", AtyUtils.getText(et_new_pwd));
                // confirmPwd is sent alongside newPwd even though the two already matched locally.
                params.put("confirmPwd", AtyUtils.getText(et_confirm_pwd));
                ZmVolley.request(new ZmStringRequest("https://api.jobboard.example/Web_Services.asmx/User039ModifyPassword ", params, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        AtyUtils.i("修改密码信息", response);
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getString("Code").equals("200")) {
                            // setResult is called before finish so that RESULT_OK travels back
                            // with the finishing activity.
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
                        // A transport error is only logged. The activity stays open with the
                        // fields still filled, so the user can tap submit again.
                        AtyUtils.e("修改面信息", error);

                    }
                }));
                break;

            default:
                break;
        }
    }

}
