/*
 * Displays one help-center entry. initData reads the "id" extra from the starting Intent, and
 * getHelpDetail posts it to the detail endpoint, with the session key when logged in. On Code
 * "200", the first Data element is parsed into HelpInfoDetailBean and its Model.ContentInfo HTML
 * is rendered into tv_info. Other codes show the server's Msg, network errors are only logged, and
 * nothing is requested when offline.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.HelpInfoDetailBean;
import cn.melvirio.supin.utils.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class HelpInfoDetialActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_info;
    /**
     * Taken from the Intent extra "id" and sent unchanged as the request's id parameter.
     */
    private String id;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white)
                .setTitle("帮助详情")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_helpinf_detail);
    }

    @Override
    public void initData() {
        // This must be set before getHelpDetail, which reads the field when building its
        // parameters.
        id = getIntent().getStringExtra("id");
        getHelpDetail();
    }

    private void getHelpDetail() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            if (AppUtils.islogin()) {
                params.put("sessionKey", MyApplication.sessionKey);
            } else {
                params.put("sessionKey", "");
            }
            params.put("id", id);
            ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter024GetHelperCenterDetail                 ", params, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取关于我们数据", response);
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getString("Code").equals("200")) {
                                JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
                                HelpInfoDetailBean bean = JSON.parseObject(jsonObject.toJSONString(), HelpInfoDetailBean.class);
                                if (bean != null) {
                                    // Html.fromHtml turns the tags in ContentInfo into styled
                                    // text, so they do not show up as raw markup.
                                    tv_info.setText(Html.fromHtml(bean.Model.ContentInfo));
                                }
                            } else {
                                AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                            }
                        }
                    }, new

                            Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // No progress dialog is used on this screen, and failures
                                    // produce no visible message, only a log entry.
                                    AtyUtils.e("获取关于我们数据", error);
                                }
                            }

            )

            );
        }

    }

    /**
     * Left empty; initView registers this activity as the click listener of no view.
     */
    @Override
    public void onClick(View v) {

    }
}
