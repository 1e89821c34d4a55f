/*
 * Shows a paged help-center list with two tabs, pull-down refresh and pull-up load more.
 * refreshData and loadmore only set pageIndex, and refreshData also clears the list, before
 * calling getList. getList posts the tab flag, page index and a page size of 10, then appends the
 * returned DataList rows to the list shared with the adapter. Tab clicks switch the ishot flag and
 * refresh. On a network error, or with no connection, a load-more page number is rolled back so
 * the next pull retries it.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.HelpInfoAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.HelpInfoBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class HelpInfoActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollListView listview;
    private HelpInfoAdapter adapter;
    /**
     * This one instance is handed to the adapter, then appended to and cleared in place across
     * pages and tabs.
     */
    private List<HelpInfoBean> list = new ArrayList<>();
    private PullToRefreshScrollView scroll;
    /**
     * Page numbers start at 1; refreshData resets to 1, and loadmore advances before fetching.
     */
    private int pageIndex = 1;
    /**
     * Sent as the ishot parameter: "0" for the first tab, "1" for the second.
     */
    private String ishot = "0";

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white)
                .setTitle("帮助中心")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ll_tab1).setOnClickListener(this);
        findViewById(R.id.ll_tab2).setOnClickListener(this);
        listview = (NoScrollListView) findViewById(R.id.listview);
        scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
        // BOTH enables pull-down and pull-up, which the listener below maps to refreshData and
        // loadmore.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadmore();
            }
        });
    }

    protected void loadmore() {
        // Example: on page 1, pulling up requests page 2; if that fails, getList lowers pageIndex
        // back to 1.
        pageIndex++;
        getList();
    }

    protected void refreshData() {
        pageIndex = 1;
        // The list is emptied before the request, so rows from the previous tab or refresh do not
        // stay mixed in with the new first page.
        list.clear();
        getList();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_help);
    }

    @Override
    public void initData() {
        adapter = new HelpInfoAdapter(mActivity, list);
        listview.setAdapter(adapter);
        // The adapter is created before the first fetch because the success callback passes rows
        // to it.
        refreshData();
    }

    private void getList() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            // Logged-in users send the stored session key; everyone else sends an empty string.
            if (AppUtils.islogin()) {
                params.put("sessionKey", MyApplication.sessionKey);
            } else {
                params.put("sessionKey", "");
            }
            params.put("ishot", ishot);
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", 10 + "");
            ShowDialog("");
            ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter023GetHelperCenter                 ", params, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取帮助中心数据", response);
                            // Ends the pull indicator in every response branch, before the Code is
                            // checked.
                            scroll.onRefreshComplete();
                            dismissDialog();
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getString("Code").equals("200")) {
                                // The rows sit under DataList inside the first element of the Data
                                // array.
                                JSONArray jsonArray = obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
                                List<HelpInfoBean> temp = JSON.parseArray(jsonArray.toJSONString(), HelpInfoBean.class);
                                list.addAll(temp);

                                // Passes the same list object, which already holds every page
                                // loaded so far.
                                adapter.setDaata(list);
                            } else {
                                // Any non-200 code is treated as the end of data: with nothing
                                // loaded it shows the no-data toast, otherwise the all-loaded
                                // toast.
                                if (list.size() == 0)
                                    ToastUtils.showToast(mActivity,"暂无数据");
                                else
                                    ToastUtils.showToast(mActivity,"已加载全部");
                            }
                        }
                    }, new

                            Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    scroll.onRefreshComplete();
                                    // Rolls back a failed load-more so the same page is requested
                                    // again; page 1 is never lowered.
                                    if (pageIndex > 1) pageIndex--;
                                    dismissDialog();
                                    ToastUtils.showToast(mActivity, error.toString());
                                }
                            }

            )

            );
        } else {
            // The offline path mirrors the error path, minus the dialog and the toast.
            scroll.onRefreshComplete();
            if (pageIndex > 1) pageIndex--;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                ishot = "0";
                refreshData();
                break;
            case R.id.ll_tab2:
                ishot = "1";
                refreshData();
                break;
        }

    }
}
