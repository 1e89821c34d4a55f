/*
 * Shows a company's membership level and how its daily allowances compare with a VIP tier.
 * initView binds the views and wires the open/renew button, and initData posts the session key to
 * a remote service. The response callback then fills the logo, name, level, expiry date and a
 * four-row comparison table, all read from the first element of the response's Data array. The
 * button opens OpenMenmberActivity with request code 101, and a successful return calls initData
 * again to refresh the screen.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.MemberCenterDataList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MemberGradeActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll;
    private SuperImageView iv_userhead;
    private TextView tv_account_name;
    private TextView tv_member_grade;
    private ImageView iv;
    /**
     * Each numbered pair is one table row: the "1" view shows the entry's CompanyCount and the "2"
     * view shows its VipCount.
     */
    private TextView tv_release_recruit1;
    private TextView tv_release_recruit2;
    private TextView tv_recruit_refresh1;
    private TextView tv_recruit_refresh2;
    private TextView tv_recruit_top1;
    private TextView tv_recruit_top2;
    private TextView tv_recruit_look1;
    private TextView tv_recruit_look2;
    private TextView tv_open_member;
    /**
     * Visible only when the reported level is not "普通会员", in which case it holds the raw
     * ExpiresTime string.
     */
    private TextView tv_member_date;

    @Override
    public BaseTitlebar initTitlebar() {
        // Back icon, a fixed title, no divider line and the theme color as background.
        return new DefaultTitlebar.Builder(mActivity).setBackImage(
                R.drawable.back_white).setTitle("会员等级").setLineHeight(0)
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_member_grade);
    }

    @Override
    public void initView() {
        ll = (LinearLayout) findViewById(R.id.ll);
        iv_userhead = (SuperImageView) findViewById(R.id.iv_userhead);
        iv_userhead.setShapeType(1);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_member_grade = (TextView) findViewById(R.id.tv_member_grade);
        iv = (ImageView) findViewById(R.id.iv);
        tv_release_recruit1 = (TextView) findViewById(R.id.tv_release_recruit1);
        tv_release_recruit2 = (TextView) findViewById(R.id.tv_release_recruit2);
        tv_recruit_refresh1 = (TextView) findViewById(R.id.tv_recruit_refresh1);
        tv_recruit_refresh2 = (TextView) findViewById(R.id.tv_recruit_refresh2);
        tv_recruit_top1 = (TextView) findViewById(R.id.tv_recruit_top1);
        tv_recruit_top2 = (TextView) findViewById(R.id.tv_recruit_top2);
        tv_recruit_look1 = (TextView) findViewById(R.id.tv_recruit_look1);
        tv_recruit_look2 = (TextView) findViewById(R.id.tv_recruit_look2);

        tv_open_member = (TextView) findViewById(R.id.tv_open_member);

        tv_member_date = (TextView) findViewById(R.id.tv_member_date);

        // Hidden from the start so no empty date shows before the response arrives or when the
        // level turns out to be "普通会员".
        tv_member_date.setVisibility(View.GONE);
        tv_open_member.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without a connection no request is sent and nothing is shown to the user, so the views
        // keep their layout defaults.
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            // Log only the parameter names so the session key stays out of the log
            AtyUtils.i("获取企业会员信息", params.keySet().toString());
            // The success listener runs with the raw response body, and the error listener handles
            // transport failures.
            ZmVolley.request(new ZmStringRequest(
                    "https://api.service.example/Web_Services.asmx/Com002GetCompanyLevel                ", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取企业会员信息", response);
                            JSONObject obj = JSON.parseObject(response);
                            // Only a Code of "200" updates the screen; any other code leaves every
                            // view as it was.
                            if (obj.getString("Code").equals("200")) {
                                obj.getJSONArray("Data")
                                        .getJSONObject(0);
                                // Every header field comes from Data[0], so any later elements in
                                // Data are ignored.
                                String CompanyName = obj
                                        .getJSONArray("Data")
                                        .getJSONObject(0)
                                        .getString("CompanyName");
                                String LogoImage = obj.getJSONArray("Data")
                                        .getJSONObject(0)
                                        .getString("LogoImage");
                                String Level = obj.getJSONArray("Data")
                                        .getJSONObject(0)
                                        .getString("Level");
                                String ExpiresTime = obj.getJSONArray("Data")
                                        .getJSONObject(0).getString("ExpiresTime");
                                // The default avatar is passed for display when LogoImage cannot
                                // be shown.
                                MyApplication.imageLoader.loadImage(LogoImage,
                                        iv_userhead,
                                        R.drawable.default_avatar_user);
                                tv_account_name.setText(CompanyName);

                                // TextUtils.equals tolerates a null Level, which does not match
                                // and so takes the renew branch. For example, a Level of "普通会员"
                                // gives the open-membership label and hides the date, while any
                                // other level gives the renew label and shows ExpiresTime.
                                if (TextUtils.equals(Level, "普通会员")) {
                                    tv_open_member.setText("开通会员");
                                    tv_member_date.setVisibility(View.GONE);
                                } else {
                                    tv_open_member.setText("立即续费");
                                    tv_member_date.setVisibility(View.VISIBLE);
                                    tv_member_date.setText(ExpiresTime);
                                }

                                tv_member_grade.setText(Level);

                                JSONArray    jsonArray  = obj.getJSONArray("Data")
                                        .getJSONObject(0).getJSONArray("DataList");

                                // Converts the nested DataList array into beans whose CompanyCount
                                // and VipCount fill the table.
                                List<MemberCenterDataList> Lists = JSON.parseArray(
                                        jsonArray.toJSONString(),
                                        MemberCenterDataList.class);
                                // The table is filled only when exactly four entries arrive, and
                                // their order is fixed: 0 is posting, 1 is refresh, 2 is top
                                // placement and 3 is viewing. A list of three or five entries
                                // leaves all eight cells unchanged. The first row gets the "条/天"
                                // suffix and the others get "次/天".
                                if (Lists != null && Lists.size() == 4) {
                                    tv_release_recruit1.setText(Lists.get(0).CompanyCount+"条/天");
                                    tv_release_recruit2.setText(Lists.get(0).VipCount+"条/天");
                                    tv_recruit_refresh1.setText(Lists.get(1).CompanyCount+"次/天");
                                    tv_recruit_refresh2.setText(Lists.get(1).VipCount+"次/天");
                                    tv_recruit_top1.setText(Lists.get(2).CompanyCount+"次/天");
                                    tv_recruit_top2.setText(Lists.get(2).VipCount+"次/天");
                                    tv_recruit_look1.setText(Lists.get(3).CompanyCount+"次/天");
                                    tv_recruit_look2.setText(Lists.get(3).VipCount+"次/天");
                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged, and the screen keeps whatever it showed
                            // before.
                            AtyUtils.e("获取用户信息",
                                    error);
                        }
                    }));
        }
    }

    @Override
    public void onClick(View view) {
        // Only tv_open_member registers this listener, so every click here means open or renew.
        Intent intent = new Intent(mActivity, OpenMenmberActivity.class);
        // Request code 101 is what onActivityResult matches to decide whether to reload.
        startActivityForResult(intent, 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A reload needs both RESULT_OK and a non-null Intent; a cancelled or data-less
                // return keeps the current display.
                if (resultCode == RESULT_OK && data != null) {
                    initData();
                }
                break;
        }
    }
}
