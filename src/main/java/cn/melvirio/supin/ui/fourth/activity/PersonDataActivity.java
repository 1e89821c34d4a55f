/*
 * Shows and edits the user's basic resume profile. initData fetches the saved record and
 * setViewData fills the form from it. The pickers (birthday, region, education, status) update
 * both the visible text and hidden fields, and saveData validates the form and posts it back. The
 * fields sex, status, educationId and the three region ids are shared state: loading or the
 * pickers write them and saveData reads them. The education names are fetched only on the first
 * tap of the education field, and that list's order ties dialog positions to educationList.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.EducationList;
import cn.melvirio.supin.bean.ResumeBaseData;
import cn.melvirio.supin.dialog.AreaWheelDialog;
import cn.melvirio.supin.dialog.SchoolDialog;
import cn.melvirio.supin.dialog.StatusDialog;
import cn.melvirio.supin.dialog.UserBirthdayDialog;
import cn.melvirio.supin.dialog.UserCityWheelDialog;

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

public class PersonDataActivity extends BaseActivity implements View.OnClickListener,UserCityWheelDialog.OnGetCommonCityListener {
	private UserBirthdayDialog dialogBirthday;//出生日期
	private RadioGroup rg_sex;//性别
	private EditText et_user_name,et_user_nation,et_user_hope_position;//姓名 民族 期望职位
	private RadioButton rb_man,rb_woman;
	private TextView tv_user_age,tv_user_area,tv_user_state,tv_user_school,tv_save;
	private UserCityWheelDialog dialogCity;
	private SchoolDialog dialogSchool;
	private StatusDialog dialogStatus;
	private AreaWheelDialog dialogArea;
	/**
	 * Stays empty until the radio listener or a loaded record sets it; saveData sends it as is.
	 */
	private String sex = "";
	private List<ResumeBaseData> resumeBaseDataList = new ArrayList<ResumeBaseData>();
	/**
	 * Id of the chosen education, taken from the loaded record or from educationList at the picked
	 * position.
	 */
	private String educationId = "";
	/**
	 * Defaults to "1", the same value the status picker assigns for "在职", so a save with no loaded
	 * record and no pick sends "1".
	 */
	private String status = "1";
	private String birthday;
	/**
	 * These default to 0 and are sent as decimal text, so an unset region is posted as "0".
	 */
	private int provinceId,cityId,districtId;
	/**
	 * Cache of fetched education entries, kept in the same order as the names handed to
	 * dialogSchool, so a picker position indexes straight into it.
	 */
	private List<EducationList> educationList = new ArrayList<EducationList>();
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
		.setBackImage(R.drawable.back_white)
		.setTitle("基本资料")
		.setTitlebarColor(getResources().getColor(R.color.colorTheme))
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_person_data);
	}

	@Override
	public void initView() {
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		et_user_nation = (EditText) findViewById(R.id.et_user_nation);
		tv_user_age = (TextView) findViewById(R.id.tv_user_age);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_user_school = (TextView) findViewById(R.id.tv_user_school);
		tv_user_state = (TextView) findViewById(R.id.tv_user_state);
		et_user_hope_position = (EditText) findViewById(R.id.et_user_hope_position);
		tv_save = (TextView) findViewById(R.id.tv_save);
		
		tv_user_age.setOnClickListener(this);
		tv_user_area.setOnClickListener(this);
		tv_user_school.setOnClickListener(this);
		tv_user_state.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
		
		// Keeps sex in step with the user's taps. setViewData sets sex itself as well, so loading
		// does not depend on this listener.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_man){
					sex = "男";
				} else if (checkedId == R.id.rb_woman){
					sex = "女";
				}
			}
		});

		dialogSchool = new SchoolDialog(mActivity);
		// The position is valid in educationList because getEducationList builds the name list
		// from that list in the same order.
		dialogSchool.setOnGetStringWheelListener(new SchoolDialog.OnGetStringWheelListener1() {
			@Override
			public void onGetStringWheel(String string, int position) {
				tv_user_school.setText(string);
				educationId = educationList.get(position).Id;
			}
		});
	}

	@Override
	public void initData() {
		getResumeBaseData();
	}
	/**
	 * 获取个人基本资料
	 */
	private void getResumeBaseData() {
		// When offline, nothing is requested and no message is shown.
		if(ZmVolley.isNetworkConnect(mActivity)){
			ShowDialog("");
			Map<String,String> params=new HashMap<>();
			params.put("sessionKey",MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User013GetResumeBaseData", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取基本资料列表",response);
					final JSONObject obj=JSON.parseObject(response);
					// Only the string "200" counts as success; for any other code the server's Msg
					// is shown as a toast.
					if(obj.getString("Code").equals("200")){
						JSONArray jsonArray = obj.getJSONArray("Data");
						// The Data array is re-serialised and parsed into beans and appended to
						// the list; only the first entry is shown.
						List<ResumeBaseData> temp = JSON.parseArray(jsonArray.toJSONString(), ResumeBaseData.class);
						resumeBaseDataList.addAll(temp);
						if (resumeBaseDataList.size() > 0) {
							setViewData(resumeBaseDataList.get(0));
						}
					}else{
						AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取学历列表",error);
				}
			}));
		}
	}

	/**
	 * A null bean leaves the form unchanged. sex is set only for exactly "男" or "女"; any other
	 * value leaves both buttons unchecked, and saveData will then ask for a selection. The hidden
	 * ids are copied too, so a save without re-picking resends the stored values.
	 */
	protected void setViewData(ResumeBaseData bean) {
		if (bean != null) {
			et_user_name.setText(bean.Name);
			if (bean.Sex.equals("男")) {
				sex = "男";
				rb_man.setChecked(true);
			} else if (bean.Sex.equals("女")) {
				sex = "女";
				rb_woman.setChecked(true);
			}
			et_user_nation.setText(bean.Nation);
			tv_user_age.setText(bean.Birthday);
			tv_user_area.setText(bean.Area);
			tv_user_state.setText(bean.ResumeStatus);
			tv_user_school.setText(bean.Education);
			et_user_hope_position.setText(bean.Expect);
			status = bean.EnumResumeStatus;
			provinceId = bean.Province;
			cityId = bean.City;
			districtId = bean.disrictId;
			educationId = bean.DictEducation;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save://保存
			saveData();
			break;
		case R.id.tv_user_age://出生年月日
			// Created on the first tap and reused after that, so the listener is attached only
			// once.
			if (dialogBirthday == null) {
				dialogBirthday = new UserBirthdayDialog(mActivity);
				dialogBirthday.setOnUserBirthdayListener(new UserBirthdayDialog.OnUserBirthdayListener() {
					@Override
					public void getUserBirthday(int age, int year, int month,int day) {
						// Builds year-month-day with month and day passed through
						// AtyUtils.formatInt. saveData reads the text view rather than the
						// birthday field, so this text is what gets sent.
						birthday = year + "-" + AtyUtils.formatInt(month) + "-"
								+ AtyUtils.formatInt(day);
						tv_user_age.setText(birthday);
					}
				});
			}
			dialogBirthday.showDialog();
			break;
		case R.id.tv_user_area://所在地区
			if (dialogCity != null) {
				dialogCity.showDialog();
			}
			break;
		case R.id.tv_user_school://最高学历
			// On the first tap the list is fetched and getEducationList opens the dialog itself.
			// Later taps open the dialog directly once it reports it is initialised.
			if (dialogSchool != null && dialogSchool.isInited()) {
				dialogSchool.showDialog();
			} else {
				getEducationList();
			}
			break;
		case R.id.tv_user_state://目前状态||在职，离职
			// Created lazily. "在职" maps to "1" and "离职" to "2"; any other string changes the label
			// but leaves status unchanged.
			if (dialogStatus == null) {
				dialogStatus = new StatusDialog(mActivity);
				dialogStatus.setOnGetStatusListener(new StatusDialog.OnGetStatusListener() {
					
					@Override
					public void onGetStringWheel(int position, String string) {
						tv_user_state.setText(string);
						if (string.equals("在职")) {
							status = "1";
						} else if (string.equals("离职")) {
							status = "2";
						}
					}
				});
			}
			dialogStatus.showDialog();
			break;
		 default:
			break;
		}
	}

	/**
	 * 获取学历表
	 */
	private void getEducationList() {
		if(ZmVolley.isNetworkConnect(mActivity)){
			ShowDialog("");
			Map<String,String> params=new HashMap<>();
			params.put("sessionKey",MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User014GetEducationList", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取学历列表",response);
					final JSONObject obj=JSON.parseObject(response);
					if(obj.getString("Code").equals("200")){
						JSONArray jsonArray = obj.getJSONArray("Data");
						List<EducationList> temp = JSON.parseArray(jsonArray.toJSONString(),EducationList.class);
						// New entries are appended to the cache, and the name list is rebuilt from
						// the whole cache in the same order.
						educationList.addAll(temp);
						List<String> list = new ArrayList<String>();
						// An empty result opens no dialog and shows no message.
						if (educationList.size() > 0) {
							for (int i = 0; i < educationList.size(); i++) {
								list.add(educationList.get(i).Name);
							}
							dialogSchool.setList(list);
							dialogSchool.showDialog();
						}
					}else{
						AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取学历列表",error);
				}
			}));
		}
	}
	/**
	 * 保存个人资料
	 */
	private void saveData() {
		// Fields are checked in order. The first empty one gets a toast and stops the save, and
		// the request is sent only when all checks pass and the network is connected.
		if (AtyUtils.isTextEmpty(et_user_name)) {
			AtyUtils.showShort(mActivity, "请输入姓名", false);
		} else if (!rb_man.isChecked() && !rb_woman.isChecked()) {
			AtyUtils.showShort(mActivity, "请选择性别", false);
		} else if (AtyUtils.isTextEmpty(et_user_nation)) {
			AtyUtils.showShort(mActivity, "请输入民族", false);
		} else if (AtyUtils.isTextEmpty(tv_user_age)) {
			AtyUtils.showShort(mActivity, "请选择出生日期", false);
		} else if (AtyUtils.isTextEmpty(tv_user_area)) {
			AtyUtils.showShort(mActivity, "请选择所在区域", false);
		} else if (AtyUtils.isTextEmpty(tv_user_school)) {
			AtyUtils.showShort(mActivity, "请选择最高学历", false);
		} else if (AtyUtils.isTextEmpty(tv_user_state)) {
			AtyUtils.showShort(mActivity, "请选择目前状态", false);
		} else if (AtyUtils.isTextEmpty(et_user_hope_position)) {
			AtyUtils.showShort(mActivity, "请输入期望职位", false);
		}else if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String,String> params=new HashMap<>();
			params.put("sessionKey",MyApplication.sessionKey);
			params.put("name",AtyUtils.getText(et_user_name));
			params.put("sex",sex);
			params.put("nation",AtyUtils.getText(et_user_nation));
			params.put("birthday",AtyUtils.getText(tv_user_age));
			params.put("province",provinceId+"");
			params.put("city",cityId+"");
			params.put("district",districtId+"");
			params.put("educationId",educationId);
			params.put("status",status);
			// The location comes from the values held in MyApplication.
			params.put("longitude",MyApplication.longitude+"");
			params.put("latitude",MyApplication.latitude+"");
			params.put("expect",AtyUtils.getText(et_user_hope_position));
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User015CreateResume", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("保存创建简历信息",response);
					dismissDialog();
					final JSONObject obj=JSON.parseObject(response);
					// On success the caller gets RESULT_OK and this screen closes; on failure the
					// user stays on the form with the server message.
					if(obj.getString("Code").equals("200")){
						AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						setResult(Activity.RESULT_OK, new Intent());
						finish();
					}else{
						AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("保存用户信息",error);
				}
			}));
		}
	}
	/**
	 * 选择区域监听事件
	 */
	@Override
	public void onGetCommonCity(int id1, int id2,int id3, String name1, String name2,String name3) {
		// Stores the three ids for saveData and joins the names with no separator: "A", "B" and
		// "C" become "ABC".
		provinceId = id1;
		cityId = id2;
		districtId = id3;
		tv_user_area.setText(name1 + name2 + name3);
	}
}
