/*
 * A form screen for creating or editing a job posting. The intent's "recruitManagmentId" sets the
 * mode. When it is present, initData calls editData, which fetches the posting and fills the
 * fields, hidden ids and tag list; when it is absent, the form starts empty and the first location
 * fix supplies default coordinates. Each picker (zone, salary, area, map position) writes a
 * visible label plus a hidden id or coordinate that saveWorkData later sends. The title bar's save
 * menu checks fields in a fixed order and posts only when all pass; the tags list is shared by the
 * tag adapter and saveWorkData and keeps a trailing "+" entry.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.SelectAddressActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BMapLocationActivity;
import cn.melvirio.supin.bean.EditRecruitDetail;
import cn.melvirio.supin.bean.SalaryBean;
import cn.melvirio.supin.dialog.AddTagsDialog;
import cn.melvirio.supin.dialog.AreaWheelDialog;
import cn.melvirio.supin.dialog.ChoosePrefectureDialog;
import cn.melvirio.supin.dialog.SalaryDialog;
import cn.melvirio.supin.dialog.UserCityWheelDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加职位管理
 */
public class AddRecruitManagementActivity extends BMapLocationActivity implements View.OnClickListener, UserCityWheelDialog.OnGetCommonCityListener, View.OnTouchListener {
    private TextView tv_choose_prefecture;  //选择专区
    private EditText et_work_name;  //职位名称
    private TextView et_work_money;
    private EditText et_age;
    private EditText et_person_number;  //要求人数
    private TextView tv_choose_address;
    private EditText tv_money1;
    private EditText tv_money2;
    private TagFlowLayout tagLayout;
    private EditText et_work_time;
    private EditText et_work_address;
    private TextView tv_address_position;   //位置坐标
    private EditText et_work_ask;   //工作要求
    private EditText et_person_phone;   //招聘电话
    private ImageView iv_add_tag_pic;
    private RadioGroup rg_sex;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    /**
     * Stays "" until a radio button is checked, then holds "1" (man) or "2" (woman); it is sent
     * as-is, so an unchosen sex goes out empty.
     */
    private String sex = "";
    /**
     * Set by the salary wheel (looked up in salaryList by wheel index) or by editData from the
     * stored posting.
     */
    private String salaryId = "";   //薪资ID
    /**
     * Set to "2" or "4" by the zone dialog's item index, or copied from the posting in edit mode.
     */
    private String positionType = "";   //专区ID
    /**
     * Its order must match the names handed to dialogSalary, because the wheel index is used
     * directly as an index here.
     */
    private List<SalaryBean> salaryList = new ArrayList<>();
    // 地址选择
    private UserCityWheelDialog dialogCity;
    /**
     * These three ids come from the area wheel or from editData and are sent as text; untouched
     * they go out as "0".
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    private SalaryDialog dialogSalary;  //薪资
    private ChoosePrefectureDialog choosePrefectureDialog;
    private AddTagsDialog dialogAddTags;
    private AreaWheelDialog dialogArea;
    /**
     * Filled from the first location fix; address must be non-empty before the map position picker
     * can open.
     */
    private String city, district, street, address;
    /**
     * Tag limit: the adapter hides the view at this index, and a list of max + 1 entries counts as
     * full.
     */
    private int max = 4;
    //获取到的标签集合
    private List<String> tags;
    /**
     * Coordinates sent on save; set by the first location fix (create mode only), by editData, or
     * by the map picker result.
     */
    private double lat;
    private double lng;
    //判断是否需要重新定位
    private boolean isFirstLocation = true;

    /**
     * onLocationSuccess ignores every fix while this is true.
     */
    private boolean isFailed;
    private String recruitManagmentId;//获取职位名称ID（如果存在就是编辑修改数据如果是第一次创建数据为空）

    /**
     * An empty or missing id means a new posting; a non-empty one switches the screen into edit
     * mode.
     */
    @Override
    public void initIntent(Intent intent) {
        recruitManagmentId = intent.getStringExtra("recruitManagmentId");
    }

    /**
     * Builds the title bar whose "保存" menu runs the checks below in order and shows the message
     * for the first empty field.
     */
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("添加职位")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        if (AtyUtils.isTextEmpty(tv_choose_prefecture)) {
                            AtyUtils.showShort(mActivity, "请选择所属专区", false);
                        } else if (AtyUtils.isTextEmpty(et_work_name)) {
                            AtyUtils.showShort(mActivity, "请输入职位名称", false);
                        } else if (AtyUtils.isTextEmpty(et_work_money)) {
                            AtyUtils.showShort(mActivity, "请选择薪酬", false);
                        } else if (AtyUtils.isTextEmpty(et_age)) {
                            AtyUtils.showShort(mActivity, "请输人年龄", false);
                        } else if (AtyUtils.isTextEmpty(et_person_number)) {
                            AtyUtils.showShort(mActivity, "请输人人数", false);
                        } else if (AtyUtils.isTextEmpty(tv_choose_address)) {
                            AtyUtils.showShort(mActivity, "请选择区域", false);
                        } else if (AtyUtils.isTextEmpty(et_person_phone)) {
                            AtyUtils.showShort(mActivity, "请输入招聘电话", false);
                        } else if (AtyUtils.isTextEmpty(tv_money1)) {
                            AtyUtils.showShort(mActivity, "请输入报名返佣", false);
                        } else if (AtyUtils.isTextEmpty(tv_money2)) {
                            AtyUtils.showShort(mActivity, "请输入推荐返佣", false);
                        } else if (tags.size() == 1) {
                            AtyUtils.showShort(mActivity, "请添加关键字", false);
                        } else if (AtyUtils.isTextEmpty(et_work_time)) {
                            AtyUtils.showShort(mActivity, "请输入工作时间", false);
                        } else if (AtyUtils.isTextEmpty(et_work_address)) {
                            AtyUtils.showShort(mActivity, "请输入工作地点", false);
                        } else if (AtyUtils.isTextEmpty(tv_address_position)) {
                            AtyUtils.showShort(mActivity, "请选择位置坐标", false);
                        } else if (AtyUtils.isTextEmpty(et_work_ask)) {
                            AtyUtils.showShort(mActivity, "请输入工作要求", false);
                        } else {
                            saveWorkData();
                        }
                    }
                }).create();
    }

    //给企业添加招聘信息
    private void saveWorkData() {
        // Returns without sending anything when ZmVolley reports no network.
        if (!ZmVolley.isNetworkConnect(mActivity)) {
            return;
        }
        showLoading("正在保存添加职位信息，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("sessionKey", MyApplication.sessionKey);
        // New postings send id "0"; edits send the existing id so the server updates that posting.
        params.put("id", TextUtils.isEmpty(recruitManagmentId) ? "0" : recruitManagmentId);
        params.put("positionType", positionType);
        params.put("title", AtyUtils.getText(et_work_name));
        params.put("salaryId", salaryId);
        params.put("sex", sex);
        params.put("provinceId", provinceId + "");
        params.put("cityId", cityId + "");
        params.put("age", AtyUtils.getText(et_age));
        params.put("districtId", districtId + "");
        params.put("nums", AtyUtils.getText(et_person_number));
        params.put("signUpCash", AtyUtils.getText(tv_money1));
        params.put("recommendCash", AtyUtils.getText(tv_money2));
        params.put("recruitPhone", AtyUtils.getText(et_person_phone));
        StringBuffer sbTag = new StringBuffer();
        // 最后一项是 "+" 添加按钮，不提交
        for (int i = 0; i < tags.size() - 1; i++) {
            if (sbTag.length() != 0) {
                sbTag.append(",");
            }
            sbTag.append(tags.get(i));
        }
        params.put("tag", sbTag.toString());
        params.put("workTime", AtyUtils.getText(et_work_time));
        params.put("address", AtyUtils.getText(et_work_address));
        params.put("longitude", lng + "");//经度
        params.put("latitude", lat + "");//纬度
        params.put("contentInfo", AtyUtils.getText(et_work_ask));
        // Logs a copy of the parameters with sessionKey removed, so the key is not written to the
        // log while the request still carries it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("sessionKey");
        AtyUtils.i("保存添加职位信息", logParams.toString());
        ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com011EditPosition             ", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                AtyUtils.i("保存添加职位信息", s);
                dismissLoading();
                JSONObject obj = JSON.parseObject(s);
                // Only Code "200" counts as success: the result is set to RESULT_OK, the screen
                // finishes, and in edit mode the id is posted on the bus so subscribers can
                // refresh that entry.
                if (obj.getString("Code").equals("200")) {
                    AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    if (!TextUtils.isEmpty(recruitManagmentId)) {
                        //更新组件上列表刷新数据
                        BusProvider.getInstance().post(recruitManagmentId);
                    }
                } else {
                    AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The loading view is dismissed on failure too; the form stays open with its
                // contents for another try.
                dismissLoading();
                AtyUtils.e("保存添加职位信息", volleyError);
            }
        }));

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recruit_management);
    }

    @Override
    public void initView() {
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        tv_choose_prefecture = (TextView) findViewById(R.id.tv_choose_prefecture);
        et_work_name = (EditText) findViewById(R.id.et_work_name);
        et_work_money = (TextView) findViewById(R.id.et_work_money);
        et_age = (EditText) findViewById(R.id.et_age);
        et_person_number = (EditText) findViewById(R.id.et_person_number);
        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        tv_money1 = (EditText) findViewById(R.id.tv_money1);
        tv_money2 = (EditText) findViewById(R.id.tv_money2);
        tagLayout = (TagFlowLayout) findViewById(R.id.tagLayout);
        et_work_time = (EditText) findViewById(R.id.et_work_time);
        et_work_address = (EditText) findViewById(R.id.et_work_address);
        tv_address_position = (TextView) findViewById(R.id.tv_address_position);
        et_work_ask = (EditText) findViewById(R.id.et_work_ask);
        // Lets the multi-line requirement box scroll inside the page; see onTouch.
        et_work_ask.setOnTouchListener(this);
        et_person_phone = (EditText) findViewById(R.id.et_person_phone);
        tv_choose_prefecture.setOnClickListener(this);
        tv_choose_address.setOnClickListener(this);
        tv_address_position.setOnClickListener(this);
        et_work_money.setOnClickListener(this);
        // Maps the checked button id to the sex code; checking a button from code (as editData
        // does) also fires this listener.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_man:
                        sex = "1";
                        break;
                    case R.id.rb_woman:
                        sex = "2";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The list starts with only the "+" entry, so a fresh form shows just the add button.
        tags = new ArrayList<>();
        tags.add("+");
        tagLayout.setAdapter(new UserTagBeanAdapter(mActivity, tags));
        dialogCity = new UserCityWheelDialog(mActivity);
        dialogCity.setOnGetCommonCityListener(this);

        dialogSalary = new SalaryDialog(mActivity);
        // The id argument is the wheel index, used to look up the salary entry's Id in salaryList.
        dialogSalary.setOnGetStringWheelListener(new SalaryDialog.OnGetStringWheelListener() {
            @Override
            public void onGetStringWheel(String text, int id) {
                et_work_money.setText(text);
                salaryId = salaryList.get(id).Id;
            }
        });
        //编辑状态下获取数据
        if (!TextUtils.isEmpty(recruitManagmentId)) {
            editData();
        }
    }

    // 获取编辑数据
    private void editData() {
        // Guards against a call without an id or without a network connection; in either case the
        // form stays blank.
        if (TextUtils.isEmpty(recruitManagmentId) || !ZmVolley.isNetworkConnect(mActivity)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionKey", MyApplication.sessionKey);
        params.put("id", recruitManagmentId);
        ShowDialog("");
        ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com011GetComPositionInfo                ", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AtyUtils.i("编辑职位信息", s);
                dismissDialog();
                if (JsonUtils.filterJson(s)) {
                    List<EditRecruitDetail> list = JsonUtils.parseJson(s, EditRecruitDetail.class);
                    if (list.size() > 0) {
                        EditRecruitDetail detail = list.get(0);
                        // The server's id strings are parsed into the int fields that saveWorkData
                        // sends back unchanged unless the area is picked again.
                        provinceId = Integer.parseInt(detail.Province);
                        cityId = Integer.parseInt(detail.City);
                        districtId = Integer.parseInt(detail.District);
                        positionType = detail.EnumPositionType;
                        salaryId = detail.DictSalary;
                        tv_choose_prefecture.setText(detail.PositionType);
                        et_work_name.setText(detail.Title);
                        et_work_money.setText(detail.Salary);
                        // Only the labels "只限男" and "只限女" check a button; any other label leaves
                        // both unchecked and sex as it was.
                        switch (detail.Sex) {
                            case "只限男":
                                rb_man.setChecked(true);
                                break;
                            case "只限女":
                                rb_woman.setChecked(true);
                                break;
                            default:
                                break;
                        }
                        et_age.setText(detail.Age);
                        et_person_number.setText(detail.ResumeCount);
                        tv_choose_address.setText(detail.Area);
                        tv_money1.setText(detail.SignUpCash);
                        tv_money2.setText(detail.RecommendCash);
                        et_person_phone.setText(detail.RecruitPhone);
                        //解析标签
                        if (!TextUtils.isEmpty(detail.Tag)) {
                            List<String> asList = Arrays.asList(detail.Tag.split(","));
                            tags = new ArrayList<>(asList);
                            tags.add("+");
                        }
                        // A new adapter is set because tags may now point to a different list
                        // object than the old adapter holds.
                        tagLayout.setAdapter(new UserTagBeanAdapter(mActivity, tags));
                        et_work_time.setText(detail.WorkTime);
                        et_work_address.setText(detail.Address);
                        tv_address_position.setText("经度：" + detail.Longitude + ",纬度" + detail.Latitude);
                        // Keeping the stored coordinates means an untouched position is
                        // resubmitted as-is on save.
                        lat = Double.parseDouble(detail.Latitude);
                        lng = Double.parseDouble(detail.Longitude);
                        et_work_ask.setText(detail.ContentInfo);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                AtyUtils.e("编辑职位信息", volleyError);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_prefecture:  //选择专区

                // Created lazily on first tap and reused; only item 0 ("2") and item 1 ("4")
                // change positionType, while the label updates for any pick.
                if (choosePrefectureDialog == null) {
                    choosePrefectureDialog = new ChoosePrefectureDialog(mActivity);
                    choosePrefectureDialog.setOnGetPrefectureListener(new ChoosePrefectureDialog.OnGetPrefectureListener() {
                        @Override
                        public void onGetPrefectureWheel(int id, String text) {
                            tv_choose_prefecture.setText(text);
                            switch (id) {
                                case 0:
                                    positionType = "2";
                                    break;
                                case 1:
                                    positionType = "4";
                                    break;
                            }
                        }
                    });
                }
                choosePrefectureDialog.showDialog();
                break;
            case R.id.et_work_money:    //薪资
                // The salary names are fetched only once the dialog is not yet initialised;
                // getSalaryList shows the dialog itself when its list arrives.
                if (dialogSalary != null && dialogSalary.isInited()) {
                    dialogSalary.showDialog();
                } else {
                    getSalaryList();
                }
                break;
            case R.id.tv_choose_address:
                if (dialogCity != null) {
                    dialogCity.showDialog();
                }
                break;
            case R.id.tv_address_position:  //定位到具体位置
                // Does nothing until a location fix has filled address; request code 101 is
                // matched in onActivityResult.
                if (!TextUtils.isEmpty(address)) {
                    startActivityForResult(new Intent(mActivity, SelectAddressActivity.class)
                                    .putExtra("city", city)
                                    .putExtra("address", address)
                                    .putExtra("lat", lat + "")
                                    .putExtra("lng", lng + ""),
                            101);
                }
                break;
            default:
                break;
        }
    }

    private void getSalaryList() {
        // Cleared before the request so the indices line up again with the names rebuilt for the
        // wheel.
        salaryList.clear();
        if (!ZmVolley.isNetworkConnect(mActivity)) {
            return;
        }
        ShowDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("sessionKey", MyApplication.sessionKey);
        ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Inter034GetSalaryList            ", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissDialog();
                AtyUtils.i("获取学历列表", s);
                JSONObject obj = JSON.parseObject(s);
                if (obj.getString("Code").equals("200")) {
                    final JSONArray jsonArray = obj.getJSONArray("Data");
                    List<SalaryBean> temp = JSON.parseArray(jsonArray.toJSONString(), SalaryBean.class);
                    salaryList.addAll(temp);
                    List<String> list = new ArrayList<String>();
                    // An empty Data array leaves the dialog unfilled and unshown, so the next tap
                    // fetches again.
                    if (salaryList.size() > 0) {
                        for (int i = 0; i < salaryList.size(); i++) {
                            list.add(salaryList.get(i).Name);
                        }
                        dialogSalary.setList(list);
                        dialogSalary.showDialog();
                    }
                } else {
                    AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                AtyUtils.e("获取学历列表", volleyError);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the position picker (request 101) with data replaces the
        // coordinates; a missing extra reads as 0.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            tv_address_position.setText("经度" + lng + " " + "纬度" + lat);
        }
    }

    @Override
    public void onGetCommonCity(int id1, int id2, int id3, String text1, String text2, String text3) {
        provinceId = id1;
        cityId = id2;
        districtId = id3;
        tv_choose_address.setText(text1 + text2 + text3);
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData locData) {
        // Only the first successful fix is used. Its address fields feed the position picker, and
        // its coordinates are taken only in create mode so edit mode keeps the stored ones.
        if (!isFailed) {
            if (isFirstLocation) {
                isFirstLocation = false;
                city = location.getCity();
                district = location.getDistrict();
                street = location.getStreet();
                address = location.getAddrStr();
                if (TextUtils.isEmpty(recruitManagmentId)) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                }
            }
        }
    }

    @Override
    public void onLocationFail() {
    }

    /**
     * While a finger is on the requirement box the parent is asked not to intercept touches, so
     * the box scrolls instead of the page; the request is lifted on ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_work_ask:
                // 工作要求输入框内滚动时不让父布局拦截
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the EditText still handle the touch normally (cursor, scrolling).
        return false;
    }

    /**
     * Builds one TextView per entry in tags and decides on each tap whether it removes a tag or
     * opens the add dialog.
     */
    public class UserTagBeanAdapter extends TagAdapter<String> {

        public UserTagBeanAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String o) {
            TextView tv = new TextView(context, null, R.style.SimpleTextView);
            // With four tags the "+" sits at index 4 and is hidden, which stops any fifth tag from
            // being added.
            if (position == max) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            int padding = AtyUtils.dip2px(mActivity, 4);
            tv.setPadding(padding * 2, padding / 4, padding * 2, padding);
            tv.setBackgroundResource(R.drawable.shape_solid_white_5dp_stroke_theme);
            tv.setText(o);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.colorTheme));
            tv.setMinWidth(padding * 12);
            tv.setMinHeight(padding * 6);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the list is full (max + 1 entries), tapping any visible tag removes it,
                    // which brings the "+" back into view.
                    if (tags.size() == max + 1) {
                        tags.remove(position);
                        notifyDataChanged();
                    } else if (position == tags.size() - 1) {
                        if (dialogAddTags == null) {
                            dialogAddTags = new AddTagsDialog(mActivity);
                            dialogAddTags.setOnAddTagsListener(new AddTagsDialog.OnAddTagsListener() {

                                @Override
                                public void addTagsName(String name) {
                                    // Inserts before "+", so ["a","+"] plus "b" gives
                                    // ["a","b","+"].
                                    tags.add(tags.size() - 1, name);
                                    notifyDataChanged();
                                }
                            });
                        }
                        dialogAddTags.showDialog();
                    } else {
                        // Tapping any other tag removes it from the shared list, and the layout
                        // redraws.
                        tags.remove(position);
                        notifyDataChanged();
                    }
                }
            });
            return tv;
        }
    }
}
