/*
 * Lists the user's saved collection items with paging, plus an edit mode for bulk deletion. The
 * titlebar menu toggles the static isEditState flag, shows or hides the select-all/delete bar, and
 * redraws the adapter, which receives both this activity and the shared list. Select-all sets
 * isSelected on every loaded row and swaps the checkbox icon to match. Delete gathers the ids of
 * the selected rows into a comma-separated string, posts it, and reloads from page 1 on a 200
 * reply. Each page request also sends the user's longitude and latitude.
 */
package cn.melvirio.supin.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.MyCollectAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.base.CollectBean;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Description:我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_select_all, tv_delete;
    private LinearLayout ll_button;
    /**
     * Static, so its value is shared across instances rather than held per screen.
     */
    public static boolean isEditState = false;
    private PullToRefreshListView listView;
    private List<CollectBean> list = new ArrayList<>();
    /**
     * Holds the rows that are not selected at the moment delete is tapped; it is rebuilt from
     * scratch on each tap.
     */
    private List<CollectBean> tempDatas = new ArrayList<>();
    private int pageIndex = 1;
    private MyCollectAdapter adapter;
    /**
     * Mirrors the select-all icon; it is flipped after each tap and overwritten by setAllCheck.
     */
    private boolean allChecked;
    private String url;

    @Override
    public void initView() {
        super.initView();
        // Resets the shared static flag so a new screen opens outside edit mode whatever an
        // earlier screen left behind.
        isEditState = false;
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        // BOTH enables pull-down to refresh and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_my_collect);
    }

    @Override
    public void initData() {
        adapter = new MyCollectAdapter(mActivity, this, list);
        listView.setAdapter(adapter);
        // Runs after the adapter is bound, so the notify call inside refreshData has an adapter to
        // update.
        refreshData();
    }

    protected void loadMore() {
        pageIndex++;
        getData();
    }

    protected void refreshData() {
        // Clearing and notifying before the request empties the visible rows at once; the null
        // check skips the notify while no adapter exists yet.
        list.clear();
        pageIndex = 1;
        if (adapter != null) adapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionKey", MyApplication.sessionKey);
            params.put("pageIndex", pageIndex + "");
            params.put("pageSize", "10");
            // Location is sent with every page request, turned into text by string concatenation.
            params.put("longitude", MyApplication.longitude + "");
            params.put("latitude", MyApplication.latitude + "");
            ShowDialog("");
            ZmStringRequest request = new ZmStringRequest("https://api.service.example/Web_Services.asmx/User031GetMyCollection               ", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取收藏列表数据", response);
                    listView.onRefreshComplete();
                    if (pageIndex > 1) pageIndex--;
                    dismissDialog();
                    JSONObject obj = JSON.parseObject(response);
                    if (obj.getString("Code").equals("200")) {
                        // Rows sit under Data[0].DataList, so the first Data entry must be an
                        // object that holds that array.
                        JSONArray jsonArray = obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
                        List<CollectBean> temp = JSON.parseArray(jsonArray.toJSONString(), CollectBean.class);
                        list.addAll(temp);
                        adapter.setDaata(list);
                    } else {
                        // A non-200 code with nothing loaded means there is no data; with rows
                        // already shown it is read as the end of paging.
                        if (list.size() == 0) {
                            ToastUtils.showToast(mActivity, "暂无数据");
                        } else {
                            ToastUtils.showToast(mActivity, "已加载全部");
                        }
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    listView.onRefreshComplete();
                    dismissDialog();
                    ToastUtils.showToast(mActivity, error.toString());
                }
            });
            ZmVolley.request(request);
        } else {
            // No request is sent without a network, so the pull spinner is closed here and a
            // load-more page is rolled back so the next pull retries it.
            listView.onRefreshComplete();
            if (pageIndex > 1) pageIndex--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // allChecked holds the state before this tap: true means this tap clears every
                // row, false means it selects every row; the flag flips at the end of the case.
                if (allChecked) {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_normal);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // setCompoundDrawables uses the bounds set just above and places the icon to
                    // the left of the text.
                    tv_select_all.setCompoundDrawables(drawable, null, null, null);
                    clearAllSelected();
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_selected);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_select_all.setCompoundDrawables(drawable, null, null, null);
                    selectAll();
                }
                allChecked = !allChecked;
                break;
            case R.id.tv_delete:
                // Builds a list with a trailing comma; for example, selected rows with ids 3 and 7
                // give "3,7,".
                String idStr = "";
                tempDatas.clear();
                // One pass splits the rows, sending selected ids into idStr and every other row
                // into tempDatas.
                for (CollectBean dataBean : list) {
                    if (dataBean.isSelected) {
                        if (TextUtils.isEmpty(idStr)) {
                            idStr += dataBean.Id + ",";
                        } else {
                            idStr += dataBean.Id + ",";
                        }
                    } else {
                        tempDatas.add(dataBean);
                    }
                }
                // An empty idStr means no row was selected, so no request is sent and a toast asks
                // for a selection.
                if (!TextUtils.isEmpty(idStr)) {
                    commitDelete(idStr);
                } else {
                    ToastUtils.showToast(mActivity, "请选择要删除的收藏信息");
                }
                break;
        }
    }

    /**
     * Sends every selected id in a single request; both the success and failure replies show the
     * server's Msg text as a toast.
     */
    private void commitDelete(String idStr) {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionKey", MyApplication.sessionKey);
            params.put("ids", idStr);
            ShowDialog("");
            ZmStringRequest request = new ZmStringRequest("https://api.service.example/Web_Services.asmx/User032DeleteCollection                ", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取收藏列表数据", response);
                    dismissDialog();
                    JSONObject obj = JSON.parseObject(response);
                    if (obj.getString("Code").equals("200")) {
                        ToastUtils.showToast(mActivity, obj.getString("Msg"));
                        // A successful delete reloads from page 1 instead of removing rows
                        // locally, so the list matches the server afterwards.
                        refreshData();
                    } else {
                        ToastUtils.showToast(mActivity, obj.getString("Msg"));
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    ToastUtils.showToast(mActivity, error.toString());
                }
            });
            ZmVolley.request(request);
        }
    }

    /**
     * Clears isSelected on every row loaded so far and redraws so the checkboxes update.
     */
    private void clearAllSelected() {
        for (CollectBean dataBean :
                list) {
            dataBean.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every row loaded so far as selected, so a following delete sends all of their ids.
     */
    private void selectAll() {
        for (CollectBean dataBean :
                list) {
            dataBean.isSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Public setter that updates only the select-all flag and its icon; the rows' isSelected
     * values are left unchanged.
     */
    public void setAllCheck(boolean isAllCheck) {
        allChecked = isAllCheck;

        if (allChecked) {
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_selected);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_select_all.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.cb_choose_sex_normal);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_select_all.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setTitle("我的收藏")
                .setMenuText("编辑")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View view) {
                        // The label lives on the clicked view, so the mode is switched only when
                        // that view is a TextView.
                        if (view instanceof TextView) {
                            TextView tv = (TextView) view;
                            // isEditState holds the mode before this tap: leaving edit mode
                            // restores the label "编辑" and hides the button bar, while entering
                            // edit mode shows it.
                            if (isEditState) {
                                tv.setText("编辑");
                                ll_button.setVisibility(View.GONE);
                            } else {
                                tv.setText("完成");
                                ll_button.setVisibility(View.VISIBLE);
                            }
                            isEditState = !isEditState;
                            // Redraws the rows after the shared flag changes so they are rebuilt
                            // in the new mode.
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .create();
    }
}
