/*
 * Edits one of three kinds of résumé entry (education, work or training) on a single shared form,
 * chosen by the int extra "type" (0, 1 or 2). initIntent reads the type and an optional existing
 * record of each kind. initTitlebar picks the title from the type, and initData shows or hides
 * rows and prefills the form. onClick validates the input and hands off to one of three save
 * methods, which send startDate/endDate, the text fields and the record's Id. A "200" response
 * sets RESULT_OK and finishes the screen.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.School;
import cn.melvirio.supin.bean.TrainUndergo;
import cn.melvirio.supin.bean.WorkUndergo;
import cn.melvirio.supin.dialog.ChooseEndDateDialog;
import cn.melvirio.supin.dialog.ChooseStartDateDialog;
import cn.melvirio.supin.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加求学/工作/培训经历
 * */
public class AddMySchoolActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * ll is hidden for work and training entries. ll_company is shown for both of those kinds, and
	 * ll_work_position only for work.
	 */
	private LinearLayout ll;
	private LinearLayout ll_company;
	private LinearLayout ll_work_position;
	private TextView tv_school_start_time;
	private TextView tv_school_end_time;
	private TextView tv_save;
	private TextView tv_title;
	private TextView tv_name;
	/**
	 * The inputs are shared across kinds. et_school_name holds the school for education but the
	 * work or training content otherwise, and et_company_name holds the company for work or the
	 * training topic for training.
	 */
	private EditText et_company_name;
	private EditText et_work_position;
	private EditText et_school_name;
	private EditText et_about_success;
	/**
	 * 0 means education, 1 work and 2 training, and it defaults to 0 when the extra is missing.
	 * Any other value leaves the title unset, skips all of initData's setup, and makes save do
	 * nothing once the date checks pass.
	 */
	private int type;
	/**
	 * Only the record matching the type is used. It is null when creating a new entry, which also
	 * makes the save send id "0".
	 */
	private TrainUndergo.DataBean trainUndergo;
	private WorkUndergo.DataBean workUndergo;
	private School.DataBean schoolData;
	@Override
	public void initIntent(Intent intent) {
		schoolData= (School.DataBean) intent.getSerializableExtra("schoolData");
		workUndergo= (WorkUndergo.DataBean) intent.getSerializableExtra("workUndergo");
		trainUndergo= (TrainUndergo.DataBean) intent.getSerializableExtra("trainUndergo");
		type=intent.getIntExtra("type",0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder=new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_white);
		switch (type) {
		case 0:
			builder.setTitle("求学经历")
			.setTitlebarColor(getResources().getColor(R.color.colorTheme));
			break;
		case 1:
			builder.setTitle("工作经历")
			.setTitlebarColor(getResources().getColor(R.color.colorTheme));
			break;
		case 2:
			builder.setTitle("培训经历")
			.setTitlebarColor(getResources().getColor(R.color.colorTheme));
			break;
		}
		return builder.create();

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_school_data);

	}

	@Override
	public void initView() {
		tv_school_start_time=(TextView) findViewById(R.id.tv_school_start_time);
		tv_school_end_time=(TextView) findViewById(R.id.tv_school_end_time);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_name=(TextView) findViewById(R.id.tv_name);
		et_school_name=(EditText) findViewById(R.id.et_school_name);
		et_about_success=(EditText) findViewById(R.id.et_about_success);
		et_company_name=(EditText) findViewById(R.id.et_company_name);
		et_work_position=(EditText) findViewById(R.id.et_work_position);
		tv_save=(TextView) findViewById(R.id.tv_save);
		ll_company=(LinearLayout) findViewById(R.id.ll_company);
		ll_work_position=(LinearLayout) findViewById(R.id.ll_work_position);
		ll=(LinearLayout) findViewById(R.id.ll);
		
		tv_school_start_time.setOnClickListener(this);
		tv_school_end_time.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// The row visibility and labels change whether or not a record was passed, so a new work
		// or training entry still gets its own fields.
		switch (type) {
		case 0:
			if(schoolData!=null){
				String formatStartDate=AtyUtils.getFormatData2(schoolData.StartDate);
				String formatEndDate=AtyUtils.getFormatData2(schoolData.EndDate);
				tv_school_start_time.setText(formatStartDate);
				tv_school_end_time.setText(formatEndDate);
				et_school_name.setText(schoolData.School);
				et_about_success.setText(schoolData.Achievement);
				// startDate/endDate keep the server's raw value, while the TextViews show the
				// getFormatData2 form. The raw value is what gets sent if the user does not pick
				// new dates.
				startDate=schoolData.StartDate;
				endDate=schoolData.EndDate;
			}
			break;
		case 1:
			ll_company.setVisibility(View.VISIBLE);
			ll_work_position.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			tv_title.setText("工作内容");
			if(workUndergo!=null){
				String formatStartDate=AtyUtils.getFormatData2(workUndergo.StartDate);
				String formatEndDate=AtyUtils.getFormatData2(workUndergo.EndDate);
				tv_school_start_time.setText(formatStartDate);
				tv_school_end_time.setText(formatEndDate);
				et_company_name.setText(workUndergo.CompanyName);
				et_work_position.setText(workUndergo.PositionInfo);
				et_school_name.setText(workUndergo.WorkContent);
				startDate=workUndergo.StartDate;
				endDate=workUndergo.EndDate;
			}
			break;
		case 2:
			ll_company.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			tv_title.setText("培训内容");
			tv_name.setText("培训主题");
			if(trainUndergo!=null){
				String formatStartDate=AtyUtils.getFormatData2(trainUndergo.StartDate);
				String formatEndDate=AtyUtils.getFormatData2(trainUndergo.EndDate);
				tv_school_start_time.setText(formatStartDate);
				tv_school_end_time.setText(formatEndDate);
				et_company_name.setText(trainUndergo.TrainName);
				et_school_name.setText(trainUndergo.TrainContent);
				startDate=trainUndergo.StartDate;
				endDate=trainUndergo.EndDate;
			}
			break;
		}
	}
	/**
	 * These hold the date strings sent on save: either the record's value as received, or
	 * year-month text produced by a dialog.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Each dialog is created on the first tap and then reused, so its listener is attached only
	 * once.
	 */
	private ChooseStartDateDialog dialogStartDate;
	private ChooseEndDateDialog dialogEndDate;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				// Validation checks the displayed date text rather than startDate/endDate.
				// initData and the dialog listeners set the text and the field together, so the
				// two stay in step.
				if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(tv_school_start_time)) {
					cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请选择开始时间", false);
				}else if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(tv_school_end_time)) {
					cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请选择结束时间", false);
				}else {
					// For each kind, the checks stop at the first empty input and show one prompt
					// per tap.
					switch (type) {
						case 0:
							if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_school_name)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入学校/学院/专业", false);
							}else if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_about_success)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入相关成就", false);
							}else {
								saveSchoolData();
							} 
							break;
						case 1:
							if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_company_name)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入公司名称", false);
							}else if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_work_position)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入岗位名称", false);
							}else if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_school_name)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入工作内容", false);
							}else {
								saveWorkData();
							} 
							break;
						case 2:
							if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_company_name)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入培训主题", false);
							}else if (cn.melvirio.aframework.utils.AtyUtils.isTextEmpty(et_school_name)) {
								cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, "请输入培训内容", false);
							}else {
								saveTrainData();
							} 
								
							break;
					}
				}
				break;
			case R.id.tv_school_start_time:
				if (dialogStartDate == null) {
					dialogStartDate = new ChooseStartDateDialog(mActivity);
					dialogStartDate.setOnChooseStartDateListener(new ChooseStartDateDialog.OnChooseStartDateListener() {
						
						@Override
						public void getUserBirthday(int age, int year, int month) {
							// For year 2015 the value becomes "2015-" followed by the month as
							// returned by formatInt. The age argument is not used, and the same
							// string is both stored and displayed.
							startDate=year+"-"+cn.melvirio.aframework.utils.AtyUtils.formatInt(month);
							tv_school_start_time.setText(startDate);
						}
					});
				}
				dialogStartDate.showDialog();
				break;
			case R.id.tv_school_end_time:
				if (dialogEndDate == null) {
					dialogEndDate = new ChooseEndDateDialog(mActivity);
					dialogEndDate.setOnChooseDateListener(new ChooseEndDateDialog.OnChooseEndDateListener() {
						
						@Override
						public void getUserBirthday(int age, int year, int month) {
							// The end date uses the same year-month form as the start date and is
							// likewise both stored and shown.
							endDate=year+"-"+cn.melvirio.aframework.utils.AtyUtils.formatInt(month);
							tv_school_end_time.setText(endDate);
						}

					});
				}
				dialogEndDate.showDialog();
				break;
		}
	}
	


	/**
	 * Runs only after onClick's checks have passed. When the network check fails, no request is
	 * sent and nothing else happens.
	 */
	private void saveSchoolData() {
		if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// Editing sends the existing record's Id, and a new entry sends "0".
			if(schoolData!=null){
				params.put("id", schoolData.Id);
			}else{
				params.put("id", "0");
			}
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("school", cn.melvirio.aframework.utils.AtyUtils.getText(et_school_name));
			params.put("achievement", cn.melvirio.aframework.utils.AtyUtils.getText(et_about_success));
			ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User018AddEducation ", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					cn.melvirio.aframework.utils.AtyUtils.i("保存求学经历信息", response);
					JSONObject obj=JSON.parseObject(response);
					// On "200" the screen shows Msg, sets RESULT_OK and closes. Any other code
					// keeps the form open and shows Msg.
					if(obj.getString("Code").equals("200")){
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						setResult(RESULT_OK, new Intent());
						finish();
					}else{
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Transport errors are only logged here, so the user sees no message and the
					// form stays open.
					cn.melvirio.aframework.utils.AtyUtils.e("保存求学经历信息", error);
				}
			}));
		}
	}
	/**
	 * Follows the same flow as saveSchoolData, sending the company, the position and the shared
	 * content input as companyName, positionName and workContent.
	 */
	private void saveWorkData() {
		if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			if(workUndergo!=null){
				params.put("id", workUndergo.Id);
			}else{
				params.put("id", "0");
			}
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("companyName", cn.melvirio.aframework.utils.AtyUtils.getText(et_company_name));
			params.put("positionName", cn.melvirio.aframework.utils.AtyUtils.getText(et_work_position));
			params.put("workContent", cn.melvirio.aframework.utils.AtyUtils.getText(et_school_name));
			ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User021AddWorkHistory  ", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					cn.melvirio.aframework.utils.AtyUtils.i("保存工作经历信息", response);
					JSONObject obj=JSON.parseObject(response);
					if(obj.getString("Code").equals("200")){
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						setResult(RESULT_OK, new Intent());
						finish();
					}else{
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					cn.melvirio.aframework.utils.AtyUtils.e("保存工作经历信息", error);
				}
			}));
		}
	}
	/**
	 * Follows the same flow again: the topic in et_company_name goes as trainName and the content
	 * in et_school_name as trainContent, and no position is sent.
	 */
	private void saveTrainData() {
		if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			if(trainUndergo!=null){
				params.put("id", trainUndergo.Id);
			}else{
				params.put("id", "0");
			}
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("trainName", cn.melvirio.aframework.utils.AtyUtils.getText(et_company_name));
			params.put("trainContent", cn.melvirio.aframework.utils.AtyUtils.getText(et_school_name));
			ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User024AddTrainHistory   ", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					cn.melvirio.aframework.utils.AtyUtils.i("保存培训经历信息", response);
					JSONObject obj=JSON.parseObject(response);
					if(obj.getString("Code").equals("200")){
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
						setResult(RESULT_OK, new Intent());
						finish();
					}else{
						cn.melvirio.aframework.utils.AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					cn.melvirio.aframework.utils.AtyUtils.e("保存培训经历信息", error);
				}
			}));
		}
	}
	
}
