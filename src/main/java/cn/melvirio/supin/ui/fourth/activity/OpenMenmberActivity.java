/*
 * Lets the user buy a VIP package and pay for it with WeChat Pay or Alipay. initData fetches the
 * package list and the member agreement. setData writes each package's price onto the month radio
 * button that matches it, and onCheckedChanged keeps id, money and month in step with the checked
 * button. The pay button asks the server for an order and passes the returned order number and
 * amount to the chosen payment wrapper. The wrappers report back through the listener methods this
 * class implements, and a success stores a flag, returns RESULT_OK and closes the screen.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.alipay.AliPay;
import cn.melvirio.supin.alipay2.AliPayV2;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.MemberAgreement;
import cn.melvirio.supin.bean.MemberCenterVip;
import cn.melvirio.supin.bean.Pay;
import cn.melvirio.supin.ui.MyWebViewActivity;
import cn.melvirio.supin.utils.SpUtils;
import cn.melvirio.supin.wxapi.WXPay;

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

/**
 * 开通会员
 */
public class OpenMenmberActivity extends BaseActivity implements WXPay.OnWxPayResultListener,
        AliPayV2.OnAliPayV2ResultListener, CompoundButton.OnCheckedChangeListener {
    /**
     * onCheckedChanged maps these buttons to fixed positions in datas: 12 months to index 0, 6 to
     * 1, 3 to 2 and 1 to 3.
     */
    private RadioButton rb_month12;
    private RadioButton rb_month6;
    private RadioButton rb_month3;
    private RadioButton rb_month1;
    /**
     * If WeChat is checked the order request sends paymentWay "1"; otherwise it sends "2".
     */
    private RadioButton rb_wx_pay;
    private RadioButton rb_ali_pay;
    private TextView tv_pay;
    private LinearLayout ll_detail;//查看会员协议

    /**
     * Set from the first parsed entry by getMemberAgreement and null until that arrives, so
     * tapping the agreement row before then does nothing.
     */
    private MemberAgreement memberAgreement;//会员协议
    private WXPay wxPay;// 微信支付
    private AliPay aliPayV1;// 支付宝（V1）
    private AliPayV2 aliPayV2;// 支付宝（V2）
    /**
     * Taken from the first Pay entry of the purchase response and handed to the payment wrapper as
     * the merchant order number.
     */
    private String orderNum;// 订单号
    /**
     * Package Id sent as "id" when buying. setData first sets it to index 0, then each newly
     * checked month button updates it.
     */
    private String id;//VIP ID ，那个月份的id
    /**
     * Price of the selected package, written only by setMoney; setData reads 0.0 as "no package
     * chosen yet".
     */
    private double money;//价格
    /**
     * Month string of the selected package, matched against each entry in setData.
     */
    private String month;//月份
    /**
     * Amount the server returned for the order; the payment request charges this value, not the
     * local price.
     */
    private double payMoney;// 实际支付金额
    /**
     * Package list from the server; null until the first successful load.
     */
    List<MemberCenterVip> datas;//会员中心vip数据实体类

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("开通会员")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_open_member);
    }

    @Override
    public void initView() {
        rb_month12 = (RadioButton) findViewById(R.id.rb_month12);
        rb_month6 = (RadioButton) findViewById(R.id.rb_month6);
        rb_month3 = (RadioButton) findViewById(R.id.rb_month3);
        rb_month1 = (RadioButton) findViewById(R.id.rb_month1);
        // The month buttons stay hidden until the package list loads, so the user cannot choose a
        // button that has no price yet.
        rb_month1.setVisibility(View.GONE);
        rb_month3.setVisibility(View.GONE);
        rb_month6.setVisibility(View.GONE);
        rb_month12.setVisibility(View.GONE);
        rb_wx_pay = (RadioButton) findViewById(R.id.rb_wx_pay);
        rb_ali_pay = (RadioButton) findViewById(R.id.rb_ali_pay);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        // 查看会员协议
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberAgreement != null) {
                    startActivity(new Intent(mActivity, MyWebViewActivity.class)
                            .putExtra("type", 0).putExtra("memberAgreement", memberAgreement.Contents));
                }
            }
        });
        // The check is set before the listeners are attached, so it does not call onCheckedChanged
        // while datas is still null. Because the button is already checked, later setChecked(true)
        // calls do not fire the listener either, which is why setData assigns id itself.
        rb_month12.setChecked(true);
        rb_month12.setOnCheckedChangeListener(this);
        rb_month6.setOnCheckedChangeListener(this);
        rb_month3.setOnCheckedChangeListener(this);
        rb_month1.setOnCheckedChangeListener(this);

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        wxPay = WXPay.getInstance(mActivity);
        // Registers this activity so WeChat order and payment results come back to the initWxOrder
        // and payWx methods.
        wxPay.setOnWxPayResultListener(this);

        aliPayV2 = new AliPayV2(mActivity);
        aliPayV2.setOnAliPayV2ResultListener(this);
        // 开通会员
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a package, then a payment method, then network. With no
                // network the tap does nothing.
                if (!rb_month12.isChecked() && !rb_month6.isChecked() && !rb_month3.isChecked() &&
                        !rb_month1.isChecked()) {
                    AtyUtils.showShort(mActivity, "请选择支付金额", false);
                } else if (!rb_wx_pay.isChecked() && !rb_ali_pay.isChecked()) {
                    AtyUtils.showShort(mActivity, "请选择支付方式", false);
                } else if (ZmVolley.isNetworkConnect(mActivity)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sessionKey", MyApplication.sessionKey);
                    params.put("id", id);
                    params.put("paymentWay", rb_wx_pay.isChecked() ? "1" : "2");
                    ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com005BuyVIPMember                ", params,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String json) {
                                    AtyUtils.i("购买VIP信息", json);
                                    JSONObject object = JSON.parseObject(json);
                                    // Any Code other than "200" leaves the screen as it is, with
                                    // no message.
                                    if ((object.getString("Code")).equals("200")) {
                                        JSONArray jsonArray = object.getJSONArray("Data");
                                        List<Pay> pays = JSON.parseArray(jsonArray.toJSONString(), Pay.class);
                                        // Only the first Pay entry is used.
                                        orderNum = pays.get(0).OrderNum;
                                        payMoney = pays.get(0).Amount;
                                        if (rb_wx_pay.isChecked()) {
                                            // Converts yuan to whole fen; adding 0.5 before the
                                            // int cast rounds to the nearest fen. Example: 19.9 *
                                            // 100 gives 1989.9999999999998, plus 0.5 is
                                            // 1990.4999…, which casts to 1990.
                                            int total_fee = (int) (payMoney * 100 + 0.5);
                                            wxPay.pay("购买VIP支付:" + AtyUtils.get2Point(payMoney) + "元",
                                                    total_fee + "", orderNum, "https://api.recruit.example/wxpay/Notify.aspx", "");
                                        } else {
                                            // Alipay gets the amount as a string formatted by
                                            // AtyUtils.get2Point, plus a subject, a body text, the
                                            // order number and a notify address.
                                            aliPayV2.payV2(AtyUtils.get2Point(Double.valueOf(payMoney)),
                                                    "购买VIP支付", "购买VIP支付:" + AtyUtils.get2Point(Double.valueOf(payMoney)) + "元",
                                                    orderNum, "https://api.recruit.example/Payment/Alipay/notify_url.aspx");
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AtyUtils.e("购买VIP信息", error);
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The package and agreement requests run independently and answer asynchronously; the
        // agreement is requested whatever happens to the package request.
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com003GetPackageList                ", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            AtyUtils.i("获取vip数据信息", json);
                            JSONObject object = JSON.parseObject(json);
                            if ((object.getString("Code")).equals("200")) {
                                // The buttons appear only after a "200" response, and only then is
                                // datas filled and passed to setData.
                                rb_month1.setVisibility(View.VISIBLE);
                                rb_month3.setVisibility(View.VISIBLE);
                                rb_month6.setVisibility(View.VISIBLE);
                                rb_month12.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = object.getJSONArray("Data");
                                datas = JSON.parseArray(jsonArray.toJSONString(), MemberCenterVip.class);
                                setData();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取vip数据信息", error);
                }
            }));
        }
        getMemberAgreement();
    }

    /**
     * 获取会员协议
     */
    private void getMemberAgreement() {
        if (ZmVolley.isNetworkConnect(mActivity)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionKey", MyApplication.sessionKey);
            ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com004GetMemberAgreement                ", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            AtyUtils.i("获取会员协议", json);
                            // Only responses accepted by JsonUtils.filterJson are parsed; of the
                            // parsed list, only the first agreement is kept.
                            if (JsonUtils.filterJson(json)) {
                                List<MemberAgreement> parseJson = JsonUtils.parseJson(json, MemberAgreement.class);
                                if (parseJson.size() > 0) {
                                    memberAgreement = parseJson.get(0);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("获取会员协议", error);
                }
            }));
        }
    }

    /**
     * Labels the month buttons from datas and sets the default selection. It must run after datas
     * is assigned.
     */
    private void setData() {
        int colorRed = getResources().getColor(R.color.colorRed);
        // Acts only on a list of exactly four packages; any other size leaves the labels blank and
        // id unset.
        if (datas != null & datas.size() == 4) {
            // Index 0 matches rb_month12, which initView checked without notifying the listener.
            id = datas.get(0).Id;// 一开始默认选一年的
            for (int i = 0; i < datas.size(); i++) {
                MemberCenterVip memberCenterVip = datas.get(i);
                double t_Money = memberCenterVip.Price;
                // Buttons are labelled by each entry's Month value, but onCheckedChanged selects
                // entries by position, so the server's order decides which id each button sends.
                switch (memberCenterVip.Month) {
                    case "1":
                        // The price is joined as a double: Price 30.0 gives "1个月" followed by
                        // "30.0元".
                        rb_month1.setText(SpannableStringUtils.getBuilder("1个月")
                                .append(t_Money + "元").setForegroundColor(colorRed).create());
                        break;
                    case "3":
                        rb_month3.setText(SpannableStringUtils.getBuilder("3个月")
                                .append(t_Money + "元").setForegroundColor(colorRed).create());
                        break;
                    case "6":
                        rb_month6.setText(SpannableStringUtils.getBuilder("6个月")
                                .append(t_Money + "元").setForegroundColor(colorRed).create());
                        break;
                    case "12":
                        rb_month12.setText(SpannableStringUtils.getBuilder("12个月")
                                .append(t_Money + "元").setForegroundColor(colorRed).create());
                        break;
                }
                // With no price chosen yet, rb_month12 stays the selection. Otherwise setMoney
                // runs again for the entry whose Month matches the stored month, which refreshes
                // the price after a reload.
                if (money == 0.0) {
                    rb_month12.setChecked(true);
                } else {
                    if (TextUtils.equals(month, memberCenterVip.Month)) {
                        setMoney(memberCenterVip);
                    }
                }
            }
        }
    }

    /**微信支付相关*/
    @Override
    public void initWxOrderSuccess() {
        // The WeChat result callbacks all close the loading indicator first, then show a short
        // message.
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        // A WeChat success stores "user_is_vip" as 0, returns RESULT_OK so the caller can refresh,
        // and closes the screen.
        SpUtils.putData(mActivity,"user_is_vip", 0);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
    }

    @Override
    public void payWxCancel() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
    }

    /**支付宝支付相关*/
    /** 支付宝支付结果回调接口 */
    @Override
    public void aliPayV2Success() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        // An Alipay success does the same as a WeChat success: it stores the flag, returns
        // RESULT_OK and closes the screen.
        SpUtils.putData(mActivity,"user_is_vip", 0);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void aliPayV2Failed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one button in the group also fires this method for the button being unchecked,
        // with false; only the newly checked one is handled.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_month12:
                    // id changes only when the list holds exactly four packages; the same index
                    // then goes to setMoney.
                    if (datas != null & datas.size() == 4) {
                        id = datas.get(0).Id;
                    }
                    setMoney(datas.get(0));
                    break;
                case R.id.rb_month6:
                    if (datas != null & datas.size() == 4) {
                        id = datas.get(1).Id;
                    }
                    setMoney(datas.get(1));
                    break;
                case R.id.rb_month3:
                    if (datas != null & datas.size() == 4) {
                        id = datas.get(2).Id;
                    }
                    setMoney(datas.get(2));
                    break;
                case R.id.rb_month1:
                    if (datas != null & datas.size() == 4) {
                        id = datas.get(3).Id;
                    }
                    setMoney(datas.get(3));
                    break;
            }
        }
    }

    /**设置月份和价格*/
    private void setMoney(MemberCenterVip memberCenterVip) {
        // A null package resets the selection to money 0 and an empty month, which setData reads
        // as "nothing chosen".
        if (memberCenterVip == null) {
            money = 0;
            month = "";
        } else {
            // Appending "" to a double always gives a non-empty string, so money always takes
            // Price here.
            money = !TextUtils.isEmpty(memberCenterVip.Price + "") ? memberCenterVip.Price : 0;
            month = memberCenterVip.Month;
        }
    }
}
