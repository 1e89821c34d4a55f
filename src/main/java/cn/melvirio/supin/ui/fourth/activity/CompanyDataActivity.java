/*
 * Shows and edits a company's basic profile: scale, nature, industry, region, street address and
 * map coordinates. initData loads the current record, and setViewData copies its names into the
 * views and its ids and coordinates into fields. Each picker then replaces one of those ids.
 * Scale, nature and industry options are fetched from the server into lists whose order matches
 * the wheel dialogs, so a picked position indexes back to an id. The first location fix from the
 * base class supplies the city and address that the coordinate picker needs, and save validates
 * the views before posting the held ids and coordinates.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.SelectAddressActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BMapLocationActivity;
import cn.melvirio.supin.bean.CompanyInfo;
import cn.melvirio.supin.bean.EducationList;
import cn.melvirio.supin.dialog.AreaWheelDialog;
import cn.melvirio.supin.dialog.GuiMoDialog;
import cn.melvirio.supin.dialog.SchoolDialog;
import cn.melvirio.supin.dialog.StatusDialog;
import cn.melvirio.supin.dialog.UserBirthdayDialog;
import cn.melvirio.supin.dialog.UserCityWheelDialog;
import cn.melvirio.supin.dialog.XingaZhiDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CompanyDataActivity extends BMapLocationActivity implements
		 View.OnClickListener,UserCityWheelDialog.OnGetCommonCityListener {

	private TextView tv_guimo,tv_save,tv_xingzhi,tv_hangye,tv_location,tv_user_area;
	private EditText et_detail_address;// 详细地址

	/**
	 * industryID is sent as IndustryID on save. It is set from the loaded record's DictIndustry
	 * and replaced when a row is picked in dialogSchool.
	 */
	private String birthday,industryID;
	
	/**
	 * Scale id sent as ScalID. It is set from DictScale and replaced from scalList when a row is
	 * picked in dialogGuiMou.
	 */
	private String scalID;
	
	/**
	 * Nature id sent as NatureID. It is set from DictNature and replaced from xingzhiList when a
	 * row is picked in dialogxingzhi.
	 */
	private String natureID;
	
	private String sex = "";// 性别

	private XingaZhiDialog dialogxingzhi;// 性质

    /**
     * Wheel that lists the industry names from hangyeList; its pick callback sets industryID.
     */
    private SchoolDialog dialogSchool;

    private GuiMoDialog dialogGuiMou;
    
	private UserBirthdayDialog dialogBirthday;

	private AreaWheelDialog dialogArea;

	private UserCityWheelDialog dialogCity;

	/**
	 * Filled from the profile response; only its first element is shown.
	 */
	private List<CompanyInfo> companyList = new ArrayList<CompanyInfo>();

	private String status = "1";

	private StatusDialog dialogStatus;

	/**
	 * Region ids sent on save. They come from the loaded record and are later replaced by
	 * onGetCommonCity.
	 */
	private int provinceId,cityId,districtId;

	/**
	 * These option lists are fetched on demand and cleared before each refill, so a wheel position
	 * always refers to the same index here.
	 */
	private List<EducationList> scalList = new ArrayList<EducationList>();

	private List<EducationList> xingzhiList = new ArrayList<EducationList>();

	private List<EducationList> hangyeList = new ArrayList<EducationList>();
	
	/**
	 * Only the first location fix sets these. A non-empty address is required before the
	 * coordinate picker opens, and city is passed to that picker.
	 */
	private String city,district,street,address;
	/**
	 * Coordinates sent on save. The loaded record, the first location fix and the picker result
	 * each overwrite them, so whichever writes last is what gets saved.
	 */
	private double lat,lng;
	private boolean isFailed;
	/**
	 * Cleared after the first successful fix, so later fixes do not move lat/lng or change the
	 * address.
	 */
	private boolean isFirstLocation = true;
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
		setContent(R.layout.activity_company_data);
	}

	@Override
	public void initView() {
		tv_user_area=(TextView) findViewById(R.id.tv_user_area);
		tv_guimo=(TextView) findViewById(R.id.tv_guimo);
		tv_save=(TextView) findViewById(R.id.tv_save);
		tv_xingzhi=(TextView) findViewById(R.id.tv_xingzhi);
		tv_hangye=(TextView) findViewById(R.id.tv_hangye);
		tv_location=(TextView) findViewById(R.id.tv_location);
		tv_user_area.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_guimo.setOnClickListener(this);
		tv_xingzhi.setOnClickListener(this);
		tv_hangye.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		
		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
		
		dialogGuiMou = new GuiMoDialog(mActivity);
		dialogGuiMou.setOnGetStringWheelListener(new GuiMoDialog.OnGetStringWheelListener() {
			
			@Override
			public void onGetStringWheel(String id, int position) {
				// position indexes scalList because getScaleList builds the wheel labels from
				// scalList in the same order; the id argument is not used.
				scalID=scalList.get(position).Id;
				tv_guimo.setText(scalList.get(position).Name);
			}
		});
		
		dialogxingzhi=new XingaZhiDialog(mActivity);
		dialogxingzhi.setOnGetStringWheelListener(new XingaZhiDialog.OnGetStringWheelListener2() {
			
			@Override
			public void onGetStringWheel(String id, int position) {
				// Same position-to-list mapping as the scale wheel, here over xingzhiList.
				natureID=xingzhiList.get(position).Id;
				tv_xingzhi.setText(xingzhiList.get(position).Name);
			}
		});
		
		dialogSchool = new SchoolDialog(mActivity);
		dialogSchool.setOnGetStringWheelListener(new SchoolDialog.OnGetStringWheelListener1() {
			@Override
			public void onGetStringWheel(String id, int position) {
				// Same mapping over hangyeList, which getHangyeList loads into this wheel.
				industryID=hangyeList.get(position).Id;
				tv_hangye.setText(hangyeList.get(position).Name);
			}
		});
	}

	@Override
	public void initData() {
		getResumeBaseData();
	}

	/** 获取个人基本接口 */
	private void getResumeBaseData() {
		// When offline nothing is requested, so the views stay empty and no message is shown.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ShowDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User004GetUserData        ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The progress dialog opened above is closed in both the success
							// callback and the error callback.
							dismissDialog();
							AtyUtils.i("获取基本资料", response);
							JSONObject obj = JSON.parseObject(response);
							// Data is parsed as an array of CompanyInfo. If the array is empty,
							// the views stay blank and every id field keeps its default.
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray = obj
										.getJSONArray("Data");
								List<CompanyInfo> temp = JSON.parseArray(
										jsonArray.toJSONString(),
										CompanyInfo.class);
								companyList.addAll(temp);
								if (companyList.size() > 0) {
									CompanyInfo bean = companyList.get(0);
									setViewData(bean);
								}
							} else {
								AtyUtils.showShort(mActivity,
										obj.getString("Msg"), false);
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("获取学历列表", error);
						}
					}));
		}
	}

	/** 初始化数据 **/
	protected void setViewData(CompanyInfo bean) {
		if (bean != null) {
			tv_guimo.setText(bean.ScaleName);
			tv_xingzhi.setText(bean.NatureName);
			tv_hangye.setText(bean.IndustryName);
			// The three region names are joined with no separator, the same format onGetCommonCity
			// writes.
			tv_user_area.setText(bean.ProvinceName + bean.CityName + bean.DistrictName);
            et_detail_address.setText(bean.Address);
            // Longitude is shown before latitude, matching the text that onActivityResult writes.
            tv_location.setText("经度"+bean.Longitude+"纬度"+bean.Latitude);
			// Copying the ids means that saving an unchanged form posts the loaded values back.
			provinceId=bean.Province;
			cityId=bean.City;
			districtId=bean.District;
			industryID=bean.DictIndustry;
			scalID=bean.DictScale;
			natureID=bean.DictNature;
			lat=bean.Latitude;
			lng=bean.Longitude;
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// The checks run top to bottom and stop at the first empty view, showing its prompt;
			// saveData runs only when all six views hold text.
			if (AtyUtils.isTextEmpty(tv_guimo)) {
				AtyUtils.showShort(mActivity, "请选择企业规模", false);
			}else if (AtyUtils.isTextEmpty(tv_xingzhi)){
				AtyUtils.showShort(mActivity, "请选择企业性质", false);
			}else if (AtyUtils.isTextEmpty(tv_hangye)){
				AtyUtils.showShort(mActivity, "请选择企业行业", false);
			}else if (AtyUtils.isTextEmpty(tv_user_area)){
				AtyUtils.showShort(mActivity, "请选择区域", false);
			}else if (TextUtils.isEmpty(AtyUtils.getText(et_detail_address))) {
				AtyUtils.showShort(mActivity, "请输入详情地址", false);
            }else if (AtyUtils.isTextEmpty(tv_location)){
				AtyUtils.showShort(mActivity, "请选择位置坐标", false);
			}else{
				saveData();
			}
			break;
		case R.id.tv_user_area://城市列表
			if (dialogCity != null) {
				dialogCity.showDialog();
			}
			break;
		case R.id.tv_location://企业地址
			// The picker opens only after a first location fix has set address; before that the
			// tap does nothing. The doubles are passed as strings, for example 31.2 becomes
			// "31.2", and request code 101 is matched in onActivityResult.
			if(!TextUtils.isEmpty(address)){
				startActivityForResult(new Intent(mActivity, SelectAddressActivity.class)
								.putExtra("city", city)
								.putExtra("address", address)
								.putExtra("lat", lat+"")
								.putExtra("lng", lng+""),
						101);
			}
			break;
		case R.id.tv_guimo:
			if (dialogGuiMou == null && dialogSchool.isInited()) {
				dialogGuiMou.showDialog();
			} else {
				getScaleList();
			}
			
			break;
		case R.id.tv_xingzhi:
			if (dialogxingzhi == null && dialogSchool.isInited()) {
				dialogxingzhi.showDialog();
			} else {
				getXingzhiList();
			}
			break;
		case R.id.tv_hangye:
			if (dialogSchool == null && dialogSchool.isInited()) {
				dialogSchool.showDialog();
			} else {
				getHangyeList();
			}
			
			break;
		
		default:
			break;
		}

	}
	
	
	/** 获取规模列表 */
	private void getScaleList() {
		// The wheel is filled and shown only when the server returns Code 200 with at least one
		// entry, so an empty list opens nothing.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ShowDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Common04_GetScaleList ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取行业规模列表", response);
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						JSONArray jsonArray = obj.getJSONArray("Data");
						List<EducationList> temp = JSON.parseArray(
								jsonArray.toJSONString(), EducationList.class);
						// Clearing before adding keeps scalList in step with the labels built just
						// below, which the pick callback relies on.
						scalList.clear();
						scalList.addAll(temp);
						List<String> list = new ArrayList<String>();
						if (scalList.size()>0) {
							for (int i = 0; i < scalList.size(); i++) {
								list.add(scalList.get(i).Name);
							}
							dialogGuiMou.setList(list);
							dialogGuiMou.showDialog();
						}
					} else {
						AtyUtils.showShort(mActivity, obj.getString("Msg"),
								false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// An error only closes the progress dialog; the user sees no message.
					dismissDialog();
				}
			}));
		}
	}
	/** 获取性质列表 */
	private void getXingzhiList() {
		// Same flow as getScaleList, but it fills xingzhiList and the nature wheel.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ShowDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Common05_GetNatureList  ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取企业性质列表", response);
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						JSONArray jsonArray = obj.getJSONArray("Data");
						List<EducationList> temp = JSON.parseArray(
								jsonArray.toJSONString(), EducationList.class);
						xingzhiList.clear();
						xingzhiList.addAll(temp);
						List<String> list = new ArrayList<String>();
						if (xingzhiList.size()>0) {
							for (int i = 0; i < xingzhiList.size(); i++) {
								list.add(xingzhiList.get(i).Name);
							}
							dialogxingzhi.setList(list);
							dialogxingzhi.showDialog();
						}
					} else {
						AtyUtils.showShort(mActivity, obj.getString("Msg"),
								false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			}));
		}
	}
	
	/** 获取行业列表 */
	private void getHangyeList() {
		// Same flow as getScaleList, but it fills hangyeList and dialogSchool, which is the
		// industry wheel.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			ShowDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Common06_GetIndustryList  ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("获取企业行业列表", response);
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						JSONArray jsonArray = obj.getJSONArray("Data");
						List<EducationList> temp = JSON.parseArray(
								jsonArray.toJSONString(), EducationList.class);
						hangyeList.clear();
						hangyeList.addAll(temp);
						List<String> list = new ArrayList<String>();
						if (hangyeList.size()>0) {
							for (int i = 0; i < hangyeList.size(); i++) {
								list.add(hangyeList.get(i).Name);
							}
							dialogSchool.setList(list);
							dialogSchool.showDialog();
						}
					} else {
						AtyUtils.showShort(mActivity, obj.getString("Msg"),
								false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			}));
		}
	}

	/** 保存用户信息*/
	private void saveData() {
		// Builds the request from the fields, not from the visible text, except for Address.
		// Numbers are turned into strings by concatenation, so provinceId 11 is sent as "11" and
		// lng 121.5 is sent as "121.5".
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("IndustryID", industryID);
			params.put("ScalID", scalID);
			params.put("NatureID", natureID);
			params.put("Address", AtyUtils.getText(et_detail_address));
			params.put("Province", provinceId + "");
			params.put("City", cityId + "");
			params.put("District", districtId + "");
			params.put("Longitude", lng + "");
			params.put("Latitude", lat + "");
			// The progress dialog is shown only after the parameters are built and is closed in
			// both callbacks.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/Com020UpdateCompanyInfo      ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("保存修改信息", response);
					dismissDialog();
					JSONObject obj = JSON.parseObject(response);
					// On success the server's Msg toast is shown, then RESULT_OK with an empty
					// Intent tells the caller the profile was saved.
					if (obj.getString("Code").equals("200")) {
						AtyUtils.showShort(mActivity, obj.getString("Msg"),
								false);
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						AtyUtils.showShort(mActivity, obj.getString("Msg"),
								false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A failure only closes the dialog and logs the error; the user sees no
					// message.
					dismissDialog();
					AtyUtils.e("保存用户信息", error);
				}
			}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker started with request code 101 is handled. A missing lat or lng extra
		// reads as 0.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			lat = data.getDoubleExtra("lat", 0);
			lng = data.getDoubleExtra("lng", 0);
			tv_location.setText("经度"+lng+"纬度"+lat);
		}
	}

	/**
	 * Region wheel callback: it stores the three ids for saving and shows the names joined, the
	 * same format setViewData uses.
	 */
	@Override
	public void onGetCommonCity(int id1, int id2, int id3, String name1,
			String name2, String name3) {
		this.provinceId=id1;
		this.cityId=id2;
		this.districtId=id3;
		tv_user_area.setText(name1+name2+name3);
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// The isFirstLocation flag is cleared here, so this block runs on the first successful fix
		// only. It replaces whatever lat/lng held at that moment, including values from the loaded
		// profile.
		if(!isFailed&&isFirstLocation){
			isFirstLocation=false;
			city=location.getCity();
			district=location.getDistrict();
			street=location.getStreet();
			address=location.getAddrStr();
			lat=location.getLatitude();
			lng=location.getLongitude();
		}
	}

	/**
	 * A failed fix changes nothing, so address stays empty and the coordinate picker stays closed
	 * until a fix succeeds.
	 */
	@Override
	public void onLocationFail() {
		
	}

}
