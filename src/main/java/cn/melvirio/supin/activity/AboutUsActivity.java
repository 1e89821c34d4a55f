/*
 * Shows the platform's contact details and a statement line, fetched from a web service when the
 * screen loads. initData calls getAboutUs, which sends a sessionKey and, when the response Code is
 * "200", fills the five TextViews that initView bound from the layout set in initContent. The
 * callback writes into those fields, so they must already be bound when the response arrives. When
 * ZmVolley reports no network, nothing is requested and the views keep their layout text.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are bound in initView and written only by the about-us response handler.
     */
    private TextView tv_platform_wx;
    private TextView tv_platform_www;
    private TextView tv_platform_phone;
    private TextView tv_info;
    private TextView tv_qq;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("关于我们")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        tv_platform_wx = (TextView) findViewById(R.id.tv_platform_wx);
        tv_platform_www = (TextView) findViewById(R.id.tv_platform_www);
        tv_platform_phone = (TextView) findViewById(R.id.tv_platform_phone);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_platform_phone.setOnClickListener(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_aboutus);
    }

    @Override
    public void initData() {
        getAboutUs();
    }

    /**
     * Guest users send an empty sessionKey rather than omitting the key, so the request carries
     * the parameter in both cases. The request is queued through ZmVolley and both callbacks run
     * later. A transport error is only logged, so the views stay as they were.
     */
    private void getAboutUs() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            if (AppUtils.islogin()) {
                params.put("sessionKey", MyApplication.sessionKey);
            } else {
                params.put("sessionKey", "");
            }
            ZmVolley.request(new ZmStringRequest("https://api.jobboard.example/Web_Services.asmx/User041AboutUs", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取关于我们数据", response);
                    JSONObject obj = JSON.parseObject(response);
                    // The response envelope holds Code as a string, and only "200" counts as
                    // success.
                    if (obj.getString("Code").equals("200")) {
                        // Only the first element of Data is read, so at least one element is
                        // expected and any extra elements are ignored.
                        JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
                        tv_platform_wx.setText(jsonObject.getString("WxNo"));
                        tv_platform_www.setText(jsonObject.getString("URL"));
                        tv_platform_phone.setText(jsonObject.getString("Phone"));
                        tv_qq.setText(jsonObject.getString("QQ"));
                        tv_info.setText(jsonObject.getString("Statement") + ":" + jsonObject.getString("Copyright"));
                    } else {
                        // Any non-200 Code shows a fixed short toast instead of the server's Msg.
                        AtyUtils.showShort(mActivity, "登录失败", false);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取关于我们数据", error);

                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
    }

}
