/*
 * Lets the user add a new notice template or edit an existing one. initIntent reads an optional
 * NoticeTemplate extra, and initData fills the title and content fields from it when one was
 * passed in. The save button checks both fields, then posts them with the session key to the
 * template endpoint. The request carries the template's Id when editing and "0" when adding, so
 * one call serves both cases. On a "200" Code the server message is shown, RESULT_OK is returned
 * and the screen closes; any other Code only shows the message.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.NoticeTemplate;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoticeTemplateActivity extends BaseActivity {
    private EditText et_notice_title;
    private EditText et_notice_content;
    private TextView tv_save;
    /**
     * Null means a new template is being added; when set, it supplies the prefilled text and the
     * id sent on save.
     */
    private NoticeTemplate noticeTemplate;//传递的修改通知模板信息

    @Override
    public void initIntent(Intent intent) {
        // An absent extra leaves the field null, which puts the screen in add mode.
        noticeTemplate = (NoticeTemplate) intent.getSerializableExtra("noticeTemplate");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("通知模板")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_notice_template);
    }

    @Override
    public void initView() {
        et_notice_title = (EditText) findViewById(R.id.et_notice_title);
        et_notice_content = (EditText) findViewById(R.id.et_notice_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // 保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: title, then content, then network. The first one that fails
                // stops the save, and with no network nothing is sent and no message is shown.
                if (TextUtils.isEmpty(AtyUtils.getText(et_notice_title))) {
                    ToastUtils.showToast(mActivity, "请输入模板标题");
                } else if (TextUtils.isEmpty(AtyUtils.getText(et_notice_content))) {
                    ToastUtils.showToast(mActivity, "请输入模板内容");
                } else if (ZmVolley.isNetworkConnect(mActivity)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sessionKey", MyApplication.sessionKey);
                    // The server tells edit from add by this id: the existing template's Id, or
                    // "0" for a new one.
                    if (noticeTemplate != null) {
                        params.put("id", noticeTemplate.Id);
                    } else {
                        params.put("id", "0");
                    }
                    params.put("title", AtyUtils.getText(et_notice_title));
                    params.put("contentInfo", AtyUtils.getText(et_notice_content));
                    ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com008EditNotifyTemplate        ", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String json) {
                                    AtyUtils.i("保存用户通知模板信息", json);
                                    JSONObject object = JSON.parseObject(json);
                                    // Only the exact string "200" counts as success. Both branches
                                    // show the server's Msg, but only success sets RESULT_OK and
                                    // closes the screen.
                                    if (object.getString("Code").equals("200")) {
                                        AtyUtils.showShort(mActivity, object.getString("Msg"), false);
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    } else {
                                        AtyUtils.showShort(mActivity, object.getString("Msg"), false);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Request errors are only logged, so the form stays open with its text
                            // for another try.
                            AtyUtils.e("保存用户通知模板信息", error);
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Fills the fields only in edit mode; in add mode they keep the layout's defaults.
        if (noticeTemplate != null) {
            et_notice_title.setText(noticeTemplate.Title);
            et_notice_content.setText(noticeTemplate.ContentInfo);
        }
    }
}
