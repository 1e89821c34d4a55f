/*
 * Second registration step: takes the phone, passwords, SMS code and referral code passed by
 * RegisterActivity1, lets the user enter a name, pick an identity and optionally an avatar, then
 * submits everything in one registration request. The identity choice sets memberType through
 * onGetStringWheel, and the avatar flows from the base class's picker through the two
 * getImageBitmap callbacks into base64Avatar. When the reply's Code is "200" the screen opens
 * LoginActivity and finishes.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseImageActivity;
import cn.melvirio.supin.dialog.SelectIdentityWheelDialog;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterActivity2 extends BaseImageActivity implements View.OnClickListener,
        SelectIdentityWheelDialog.OnGetStringWheelListener {
    private EditText et_name;
    private LinearLayout ll_upload_avatar;
    private SuperImageView iv_user_avatar;
    private TextView tv_select;
    private String memberType = "1";//会员类型 ：1表示个人，2表示企业
    /**
     * Stays empty when no avatar is chosen, and is sent as the "photo" parameter either way.
     */
    private String base64Avatar = "";
    private SelectIdentityWheelDialog identityWheelDialog;
    /**
     * Replaced in initData by the intent extras, which are null when an extra is missing.
     */
    private String phone = "", pwd = "", pwd2 = "", code = "", smsCode = "";

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("注册")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);//头像
        iv_user_avatar.setShapeType(1);
        tv_select = (TextView) findViewById(R.id.tv_select);//选择身份
        ll_upload_avatar = (LinearLayout) findViewById(R.id.ll_upload_avatar);//上传头像
        tv_select.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        ll_upload_avatar.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_register2);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        pwd = getIntent().getStringExtra("pwd");
        pwd2 = getIntent().getStringExtra("pwd2");
        smsCode = getIntent().getStringExtra("smsCode");
        // Created once per screen; its list is filled on the first identity tap rather than here.
        identityWheelDialog = new SelectIdentityWheelDialog(mActivity);
        identityWheelDialog.setOnGetStringWheelListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_upload_avatar:
            case R.id.iv_user_avatar:
                // Both the placeholder row and the avatar image open the upload dialog inherited
                // from BaseImageActivity.
                dialogUpload.showDialog();
                break;
            case R.id.tv_select:
                // Only a tap before the dialog is initialized goes through getIdentityList, which
                // fills the list and shows it; later taps just show it again.
                if (identityWheelDialog != null && identityWheelDialog.isInited()) {
                    identityWheelDialog.showDialog();
                } else {
                    getIdentityList();
                }
                break;
            case R.id.tv_finish:
                // Name and identity are checked in that order; the identity check reads
                // tv_select's text, which onGetStringWheel sets when a choice is made.
                if (TextUtils.isEmpty(AtyUtils.getText(et_name))) {
                    ToastUtils.showToast(mActivity, "请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(AtyUtils.getText(tv_select))) {
                    ToastUtils.showToast(mActivity, "请选择身份");
                    return;
                }
                if (!ZmVolley.isNetworkConnect(mActivity)) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("sessionKey", "");
                params.put("smsCode", smsCode);
                params.put("password", pwd);
                params.put("password1", pwd2);
                params.put("userName", AtyUtils.getText(et_name));
                // An empty referral code is sent as "0".
                if (TextUtils.isEmpty(code))
                    params.put("recommendId", "0");
                else
                    params.put("recommendId", code);
                params.put("memberType", memberType);
                params.put("photo", base64Avatar);
                ShowDialog("");
                ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Member002Register",
                        params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            JSONObject json = JSON.parseObject(response);
                            // A reply without Code gives null here and the equals call throws,
                            // which the RuntimeException catch below turns into the generic
                            // failure message, as it does for a body that is not JSON.
                            if (json.getString("Code").equals("200")) {
                                AtyUtils.showShort(mActivity, "注册成功", false);
                                // On success the user is sent to log in and this screen is closed.
                                startActivity(new Intent(mActivity, LoginActivity.class));
                                finish();
                            } else {
                                AtyUtils.showShort(mActivity, json.getString("Msg"), false);
                            }
                        } catch (RuntimeException e) {// 回复不是约定的JSON
                            AtyUtils.showShort(mActivity, "提交注册信息，请稍后重试！", false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissDialog();
                        AtyUtils.e("提交注册信息", volleyError);
                        AtyUtils.showShort(mActivity, "提交注册信息，请稍后重试！", false);
                    }
                })); //发送请求
                break;
        }
    }

    private void getIdentityList() {
        // Order matters: onGetStringWheel maps position 0, the personal entry, to memberType "1"
        // and any other position, here the enterprise entry, to "2".
        List<String> identityList = new ArrayList<String>();
        identityList.add("我是个人，我想找工作");
        identityList.add("我是企业，我想找人才");

        identityWheelDialog.setList(identityList);
        identityWheelDialog.showDialog();
    }


    @Override
    public void onGetStringWheel(int index, String string, int position) {
        // Mirrors the list order built in getIdentityList; the chosen text is also shown in
        // tv_select, which the finish check relies on.
        if (position == 0) {
            memberType = "1";
        } else {
            memberType = "2";
        }
        tv_select.setText(string);
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap bitmap) {
        // The picked image's Uri is passed to cuttingImage with the arguments 1, 1, 360, 360; a
        // null Uri is ignored and nothing changes.
        if (imageUri != null) {
            cuttingImage(false, imageUri, 1, 1, 360, 360);
        }
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {
        // For a non-null bitmap the upload placeholder is hidden, the avatar view shows the image,
        // and its Base64 text replaces base64Avatar for the next submit.
        if (bitmap != null) {
            ll_upload_avatar.setVisibility(View.GONE);
            iv_user_avatar.setVisibility(View.VISIBLE);
            iv_user_avatar.setImageBitmap(bitmap);
            base64Avatar = bitmapToBase64(bitmap);
        }
    }
}
