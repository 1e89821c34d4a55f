/*
 * Shows the signed-in user's education history as a list and lets the user add, edit or delete
 * entries. The pull-to-refresh base class loads the list: it posts the parameters from setParams
 * to the address from setUrl, then passes the reply to filterResponse. SchoolAdapter calls back
 * into editSchool and deleteSchool for each row. Adding or editing opens AddMySchoolActivity with
 * request code 1 and type 0. A successful result or a successful delete calls onRefresh, which
 * reloads the whole list.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.SchoolAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.School;
import cn.melvirio.supin.ui.fourth.activity.AddMySchoolActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SchoolFragment extends BasePullToRefreshListViewFragment<School.DataBean> implements SchoolAdapter.OnMySchoolEditListener {
    /**
     * Kept so addFooterView can remove the footer it added before and add a new one.
     */
    private View bottomView;

    /**
     * A transparent divider with zero height leaves no visible gap or line between rows.
     */
    @Override
    public int setDividerColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public float setDividerHeight() {
        return 0;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无求学经历";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部求学经历";
    }

    /**
     * The adapter gets the base class's shared dataList, so rows change when the base class fills
     * that list. The fragment registers itself for the adapter's edit and delete callbacks.
     */
    @Override
    public ZmAdapter<School.DataBean> initAdapter() {
        SchoolAdapter schoolAdapter = new SchoolAdapter(mActivity, dataList);
        schoolAdapter.setOnMySchoolListener(this);
        addFooterView();
        return schoolAdapter;
    }

    private void addFooterView(){
        // If initAdapter runs again, the old footer is removed first, so footers never stack up in
        // bottomLayout.
        if(bottomView!=null){
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_add_school_foot,null);
        TextView tv_add = (TextView) bottomView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 tells AddMySchoolActivity to add an education entry. Request code 1 is
                // the same one editSchool uses, so onActivityResult handles adding and editing the
                // same way.
                startActivityForResult(new Intent(mActivity, AddMySchoolActivity.class).putExtra("type", 0), 1);
            }
        });
        bottomLayout.addView(bottomView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the result is RESULT_OK and it carries an Intent. A cancelled
        // screen, or an OK result with no data, leaves the list as it is.
        if(requestCode == 1&&resultCode==Activity.RESULT_OK){
            if(data!=null){
                onRefresh();
            }
        }
    }

    @Override
    public String setUrl() {
        return "https://api.backend.example/Web_Services.asmx/User017GetEducation   ";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        // The same static session key is also sent by deleteSchool.
        map.put("sessionKey",MyApplication.sessionKey);
        return map;
    }

    @Override
    public List<School.DataBean> filterResponse(String s) {
        School school = JSON.parseObject(s, School.class);
        // The list is returned only when Code is 200 and Data has at least one entry. An error
        // code, a missing list and an empty list all reach the base class as null.
        if (school.Code == 200 && school.Data != null && school.Data.size() > 0) {
            return school.Data;
        }
        return null;
    }

    @Override
    public void editSchool(School.DataBean dataBean) {
        // The chosen row goes to the activity under "schoolData" with type 0. This is the same
        // type and request code as adding, and the extra is what separates editing from adding.
        startActivityForResult(new Intent(mActivity, AddMySchoolActivity.class).putExtra("schoolData",dataBean).putExtra("type", 0), 1);
    }

    @Override
    public void deleteSchool(School.DataBean dataBean) {
        // With no network connection nothing is sent and no message is shown.
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            params.put("id", dataBean.Id);
            ZmVolley.request(new ZmStringRequest("https://api.backend.example/Web_Services.asmx/User019DeleteEducation    ", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("删除求学经历条目", response);
                    JSONObject obj = JSON.parseObject(response);
                    // Here Code is compared as the text "200", not as a number. Either way the
                    // server's Msg is shown, but only success reloads the list.
                    if (obj.getString("Code").equals("200")) {
                        AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                        onRefresh();
                    } else {
                        AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or HTTP failure is only logged. The user sees nothing and the list
                    // stays unchanged.
                    AtyUtils.e("删除求学经历条目", volleyError);
                }
            }));
        }
    }
}
