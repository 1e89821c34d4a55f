/*
 * Shows the signed-in user's work history as a list and lets the user add, edit or delete entries.
 * The pull-to-refresh base class posts setParams to setUrl and maps the reply to rows through
 * filterResponse. WorkUndergoAdapter reports row actions back through editWorkUndergo and
 * deleteWorkUndergo. Adding and editing both open AddMySchoolActivity with type 1 and request code
 * 1. A successful result or a successful delete calls onRefresh, which reloads the whole list.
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
import cn.melvirio.supin.adapter.WorkUndergoAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.WorkUndergo;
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

public class WorkUndergoFragment extends BasePullToRefreshListViewFragment<WorkUndergo.DataBean> implements WorkUndergoAdapter.OnMyWorkUndergoListener{
    /**
     * Kept so the footer from an earlier initAdapter call can be removed before a new one is
     * added.
     */
    private View bottomView;

    /**
     * With a transparent divider of zero height, rows sit directly against each other.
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
        return "暂无工作经历";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部工作经历";
    }

    /**
     * The adapter shares the inherited dataList that the base class fills. The fragment listens
     * for the adapter's edit and delete callbacks.
     */
    @Override
    public ZmAdapter<WorkUndergo.DataBean> initAdapter() {
        WorkUndergoAdapter workUndergoAdapter = new WorkUndergoAdapter(mActivity, dataList);
        workUndergoAdapter.setOnMyWorkUndergoListener(this);
        addFooterView();
        return workUndergoAdapter;
    }

    private void addFooterView(){
        // Taking out the previous footer stops repeated initAdapter calls from adding several
        // footers.
        if(bottomView!=null){
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_add_school_foot,null);
        TextView tv_add = (TextView) bottomView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens AddMySchoolActivity as a work entry form. Request code 1 is shared
                // with editWorkUndergo, so both paths end in the same result handling.
                startActivityForResult(new Intent(mActivity, AddMySchoolActivity.class).putExtra("type", 1), 1);
            }
        });
        bottomLayout.addView(bottomView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when request code 1 returns RESULT_OK with a non-null Intent.
        // Cancelling changes nothing.
        if(requestCode == 1&&resultCode==Activity.RESULT_OK){
            if(data!=null){
                onRefresh();
            }
        }
    }

    @Override
    public String setUrl() {
        return "https://api.backend.example/Web_Services.asmx/User020GetWorkHistory   ";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        // The static session key is also used by deleteWorkUndergo.
        map.put("sessionKey",MyApplication.sessionKey);
        return map;
    }

    @Override
    public List<WorkUndergo.DataBean> filterResponse(String s) {
        WorkUndergo workUndergo = JSON.parseObject(s, WorkUndergo.class);
        // Rows are returned only for Code 200 with a non-empty Data list. Otherwise null goes
        // back, so an error and an empty history are handled alike by the base class.
        if (workUndergo.Code == 200 && workUndergo.Data != null && workUndergo.Data.size() > 0) {
            return workUndergo.Data;
        }
        return null;
    }

    @Override
    public void editWorkUndergo(WorkUndergo.DataBean dataBean) {
        // The row is passed under "workUndergo" with type 1. The type is the same as for adding,
        // so this extra is how an edit differs from an add.
        startActivityForResult(new Intent(mActivity, AddMySchoolActivity.class).putExtra("workUndergo",dataBean).putExtra("type", 1), 1);
    }

    @Override
    public void deleteWorkUndergo(WorkUndergo.DataBean dataBean) {
        // Without a network connection the method does nothing and gives no feedback.
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            params.put("id", dataBean.Id);
            ZmVolley.request(new ZmStringRequest("https://api.backend.example/Web_Services.asmx/User022DeleteWorkHistory    ", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("删除工作经历条目", response);
                    JSONObject obj = JSON.parseObject(response);
                    // Code is compared as the string "200". The server's Msg is shown on both
                    // branches, and only success triggers onRefresh.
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
                    // Errors are only logged. The user is not told, and the list keeps the entry.
                    AtyUtils.e("删除工作经历条目", volleyError);
                }
            }));
        }
    }
}
