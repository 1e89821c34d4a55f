/*
 * Shows one company's profile: its logo, its name with a verification badge, its posting count, a
 * list of its job positions and a grid of its photos. The data is loaded from a web service using
 * the id passed in the starting Intent. initData reads the id and calls getCompanyDetailInfo,
 * which shows a progress dialog, parses Data into CompanyDetailBean objects and passes the first
 * one to setViewData. setViewData stores that bean in detailBean. onClick reads detailBean to open
 * the description screen, the full photo viewer or a call-confirmation dialog, and until a bean
 * arrives every click is ignored.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.AlljobAdapter;
import cn.melvirio.supin.adapter.GridNetImageAdapter1;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.CompanyDetailBean;
import cn.melvirio.supin.dialog.CallPhoneDialog;
import cn.melvirio.supin.listener.HintDialogListener;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.ImageView1_1;
import cn.melvirio.supin.weight.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView1_1 iv_iamge;
    private TextView tv_title;
    private TextView tv_count;
    /**
     * This is the company id read from the Intent extra "id" and sent as the id request parameter.
     * It is null when the extra is absent.
     */
    private String id;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("企业详情")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_company_detail);
        // The status bar is tinted with the same theme color as the titlebar.
        StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
    }

    @Override
    public void initView() {
        super.initView();
        iv_iamge = (ImageView1_1) findViewById(R.id.iv_iamge);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.tv_info).setOnClickListener(this);

        findViewById(R.id.tv_call).setOnClickListener(this);

        listview = (NoScrollListView) findViewById(R.id.listview);

        ll_user_photo_album = (LinearLayout) findViewById(R.id.ll_user_photo_album);
        ll_user_photo_album.setOnClickListener(this);
        gv_user_photo_album = (NoScrollImageGridView) findViewById(R.id.gv_user_photo_album);
        gv_user_photo_album.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {

            @Override
            public boolean onTouchInvalidPosition(int action) {
                return false;
            }
        });
        // Tapping any photo acts like tapping the album container. The viewer opens with the whole
        // list, not at the tapped position.
        gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClick(ll_user_photo_album);
            }
        });
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        getCompanyDetailInfo();
    }

    /**
     * This stays null until a successful response. onClick checks it, so taps made before loading,
     * or after a failed load, do nothing.
     */
    private CompanyDetailBean detailBean = null;

    private NoScrollListView listview;

    private LinearLayout ll_user_photo_album;
    private NoScrollImageGridView gv_user_photo_album;

    private void getCompanyDetailInfo() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            if (AppUtils.islogin()) {
                params.put("sessionKey", MyApplication.sessionKey);
            } else {
                params.put("sessionKey", "");
            }
            params.put("id", id);
            // ShowDialog is paired with dismissDialog in both the success and error callbacks, so
            // the progress dialog closes on either outcome. No dialog is shown when there is no
            // network.
            ShowDialog("");
            ZmVolley.request(new ZmStringRequest("https://api.jobboard.example/Web_Services.asmx/Inter016GetCompanyInfo          ", params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AtyUtils.i("获取企业详情数据", response);
                    dismissDialog();
                    JSONObject obj = JSON.parseObject(response);
                    if (obj.getString("Code").equals("200")) {
                        JSONArray array = obj.getJSONArray("Data");
                        // Data is re-serialized and parsed as a typed list so each element maps
                        // onto CompanyDetailBean fields. Only element 0 is displayed, and an empty
                        // array leaves the screen unfilled.
                        List<CompanyDetailBean> temp = JSON.parseArray(array.toJSONString(), CompanyDetailBean.class);
                        if (temp.size() > 0) {
                            setViewData(temp.get(0));
                        }
                    } else {
                        ToastUtils.showToast(mActivity, obj.getString("Msg"));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取用户资料信息", error);
                    dismissDialog();
                }
            }));
        }
    }

    /**
     * A null bean is ignored. Otherwise Model, PositionList and ImageList are dereferenced
     * directly, so the bean must carry all three for the screen to populate.
     */
    protected void setViewData(CompanyDetailBean bean) {
        if (bean != null) {
            detailBean = bean;
            MyApplication.imageLoader.loadImage(bean.Model.LogoImage, iv_iamge, R.drawable.default_img);
            tv_title.setText(bean.Model.Name);
            boolean isVip = bean.Model.IsVip;
            // The badge is cleared explicitly for non-VIP companies, not just left out, so any
            // drawable already on the title is removed.
            if (isVip) {
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_renzheng, 0);
            } else {
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The label uses the server's Count rather than the list length, so Count 12 gives
            // 发布：共12条.
            tv_count.setText("发布：共" + bean.Count + "条");

            // The list is final so the click listener indexes the same list the adapter displays.
            // The row position maps straight to positionList.
            final List<CompanyDetailBean.PositionLists> positionList = bean.PositionList;
            listview.setAdapter(new AlljobAdapter(mActivity, positionList));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the job detail screen with the tapped position's Id as the "id" extra.
                    startActivity(new Intent(mActivity, WorkDetailActivity.class).putExtra("id", positionList.get(position).Id));
                }
            });



            List<CompanyDetailBean.ImageList> imageList = bean.ImageList;
            // The grid adapter receives only the URLs. onClick later rebuilds the same list for
            // the photo viewer.
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < imageList.size(); i++) {
                images.add(imageList.get(i).ImageUrl);
            }
            gv_user_photo_album.setAdapter(new GridNetImageAdapter1(mActivity, images));
        }
    }

    @Override
    public void onClick(View v) {
        if (detailBean != null) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.tv_info:
                    // Opens the description screen with type 1, which CompanyInfoActivity uses to
                    // pick the company-profile title. An empty description makes the tap do
                    // nothing.
                    if (!TextUtils.isEmpty(detailBean.Model.ContentInfo)) {
                        startActivity(new Intent(mActivity, CompanyInfoActivity.class).putExtra("info", detailBean.Model.ContentInfo).putExtra("type", 1));
                    }
                    break;
                case R.id.ll_user_photo_album:
                    List<CompanyDetailBean.ImageList> imageList = detailBean.ImageList;
                    // This must be an ArrayList because putStringArrayListExtra accepts only
                    // ArrayList<String>.
                    ArrayList<String> images = new ArrayList<String>();
                    for (int i = 0; i < imageList.size(); i++) {
                        images.add(imageList.get(i).ImageUrl);
                    }

                    intent = new Intent(mActivity, PhotoActivity.class);
                    intent.putStringArrayListExtra("imageUrl", images);
                    startActivity(intent);
                    break;
                case R.id.tv_call:
                    if (!TextUtils.isEmpty(detailBean.Phone)) {
                        // The dialog is created on the first call tap and reused afterwards.
                        // AtyUtils.callPhone runs only after the user confirms.
                        if (dialogHint == null)
                            dialogHint = new CallPhoneDialog(mActivity);
                        dialogHint.showHintDialog(detailBean.Phone, new HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                AtyUtils.callPhone(mActivity, detailBean.Phone);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private CallPhoneDialog dialogHint;
}
