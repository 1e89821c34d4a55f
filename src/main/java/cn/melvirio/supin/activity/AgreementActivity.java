/*
 * Loads the user agreement as HTML from a web service and renders it in a WebView. initData calls
 * getAgreement, which sends the sessionKey (empty for guests) and, when Code is "200", loads the
 * Contents field of the first Data element into the WebView bound in initView. Any other Code
 * toasts the server's Msg. With no network connection, no request is made and the WebView stays
 * blank.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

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

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("用户协议")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_argeement);
    }

    @Override
    public void initData() {
        getAgreement();
    }

    private void getAgreement() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            if (AppUtils.islogin()) {
                params.put("sessionKey", MyApplication.sessionKey);
            } else {
                params.put("sessionKey", "");
            }
            ZmVolley.request(new ZmStringRequest("https://api.jobboard.example/Web_Services.asmx/Member004GetUserAgreement                ", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取关于我们数据", response);
                    JSONObject obj = JSON.parseObject(response);
                    if (obj.getString("Code").equals("200")) {
                        // Only the first Data element is used, so the array is expected to hold at
                        // least one entry.
                        JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
                        // With a null base URL, loadDataWithBaseURL treats Contents as an inline
                        // UTF-8 HTML string rather than fetching a page, and relative references
                        // inside it resolve against about:blank.
                        webview.loadDataWithBaseURL(null, jsonObject.getString("Contents"), "text/html", "utf-8", null);
                    } else {
                        AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error is only logged, leaving the WebView empty with no message
                    // shown to the user.
                    AtyUtils.e("获取用户协议数据", error);

                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
    }

}
