/*
 * Shows one job posting, loaded from the server by the id passed in the Intent extra "id", and
 * lets the user share it, open the company page, call the recruiter, toggle a favourite and apply.
 * initData stores the id and calls getDetail, which posts it with the session key and location. A
 * reply with Code "200" goes to setViewData, which fills every view and stores the bean in
 * detailBean. The share menu and every click handler do nothing while detailBean is null, so
 * nothing acts before a load succeeds. memberType is reread in onResume and must be "1" before the
 * user can favourite or apply.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.JobDetailBean;
import cn.melvirio.supin.dialog.CallPhoneDialog;
import cn.melvirio.supin.listener.HintDialogListener;
import cn.melvirio.supin.popuwin.SharedPop;
import cn.melvirio.supin.runtimepermissions.PermissionsResultAction;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.utils.SpUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.TagsLayout;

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

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Posting id read from the Intent in initData and sent as the "id" parameter of the detail
	 * request.
	 */
	private String id = "";
	/**
	 * Mirrors the server's favourite state. setViewData sets it from IsCollection, and it is
	 * flipped only after the collect request returns Code "200". It also picks method "1" or "2"
	 * for that request.
	 */
	private boolean isCollect;
	/**
	 * Stays null until the first detail reply that has at least one item; the share menu and
	 * onClick check it first.
	 */
	private JobDetailBean detailBean = null;
	private SuperImageView iv_image;
	private TextView tv_read_count;
	private ImageView iv_collect;
	private TextView tv_company_name;
	private TextView tv_title;
	private TextView tv_time_distance;
	private TextView tv_salary;
	private TextView tv_age;
	private TextView tv_count;
	private TextView tv_area;
	private TextView tv_fee;
	private TextView tv_work_time;
	private TextView tv_work_address;
	private TextView tv_work_contentInfo;
	/**
	 * Created on the first tap on the call row and reused after that.
	 */
	private CallPhoneDialog dialogHint;
	/**
	 * Only the value "1" lets the collect and apply actions send a request; any other value shows
	 * a toast instead.
	 */
	private String memberType;
	private TagsLayout tagslayout;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("工作详情")
				.setMenuImage(R.drawable.icon_share)
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// Sharing needs ShareUrl, Title and CompanyName from the loaded bean, so
						// the menu does nothing until details arrive.
						if (detailBean != null) {
							SharedPop popupWindow = new SharedPop(mActivity,
									detailBean.ShareUrl, detailBean.Title,
									"http://jobportal.example/images/share_logo.jpg",
									detailBean.CompanyName);
							popupWindow.show(v);
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_work_detail);
		StatusBarUtils
				.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
	}

	@Override
	public void initView() {
		super.initView();
		tagslayout = (TagsLayout) findViewById(R.id.tagslayout);
		iv_image = (SuperImageView) findViewById(R.id.iv_image);
		iv_image.setShapeType(1);
		tv_read_count = (TextView) findViewById(R.id.tv_read_count);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time_distance = (TextView) findViewById(R.id.tv_time_distance);
		tv_salary = (TextView) findViewById(R.id.tv_salary);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_work_time = (TextView) findViewById(R.id.tv_work_time);
		tv_work_address = (TextView) findViewById(R.id.tv_work_address);
		tv_work_contentInfo = (TextView) findViewById(R.id.tv_work_contentInfo);
		// All four click targets go to onClick below, which switches on the view id.
		findViewById(R.id.ll_konw).setOnClickListener(this);
		findViewById(R.id.ll_collect).setOnClickListener(this);
		findViewById(R.id.ll_call_phone).setOnClickListener(this);
		findViewById(R.id.tv_supply).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read in onResume rather than once, so it picks up a value stored while another activity,
		// such as LoginActivity, was in front. It falls back to "1" when nothing is stored.
		memberType = (String) SpUtils.getData(mActivity, "MemberType",
				"1");
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
		getDetail();
	}

	private void getDetail() {
		// With no network nothing is requested and no message is shown, so the views keep their
		// layout defaults and detailBean stays null.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			// A logged-out request still sends the sessionKey parameter, with an empty value,
			// instead of leaving it out.
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}
			params.put("id", id);
			// Location values from MyApplication are turned into text by string concatenation,
			// because the request map holds only strings.
			params.put("longitude", MyApplication.longitude + "");
			params.put("latitude", MyApplication.latitude + "");
			AtyUtils.i("获取职位数据", params.toString());
			// The progress dialog is shown before the request, and both the success and error
			// listeners dismiss it.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.jobportal.example/Web_Services.asmx/Inter011GetPositionInfo        ",
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取职位数据", response);
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							// Only Code "200" counts as success; any other code shows the server's
							// Msg as a toast.
							if (obj.getString("Code").equals("200")) {
								JSONArray array = obj.getJSONArray("Data");
								// The Data array is re-serialised and parsed into beans, and only
								// the first element is shown. An empty array leaves the screen
								// unchanged and detailBean null.
								List<JobDetailBean> temp = JSON.parseArray(
										array.toJSONString(),
										JobDetailBean.class);
								if (temp.size() > 0) {
									setViewData(temp.get(0));
								}
							} else {
								ToastUtils.showToast(mActivity,
										obj.getString("Msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error the dialog is closed and the error is logged,
							// with no message to the user.
							dismissDialog();
							AtyUtils.e("获取用户资料信息", error);
						}
					}));
		}
	}

	/**
	 * Ignores a null bean. Otherwise it stores the bean for the click handlers and fills every
	 * view from it.
	 */
	protected void setViewData(JobDetailBean bean) {
		if (bean != null) {
			detailBean = bean;
			MyApplication.imageLoader.loadImage(bean.LogoImage, iv_image,
					R.drawable.default_img);
			tv_company_name.setText(bean.CompanyName);
			if (bean.IsVip) {
			}
			tv_title.setText(bean.Title);
			tv_read_count.setText("阅读量"+bean.Click);
			// Relative form of AddTime, shown before the distance and separated from it by " | ".
			String timestampString = RelativeDateFormat.format(bean.AddTime);
			// A positive Distance is cut to an int and passed to metreToKm, so 1500.7 becomes
			// metreToKm(1500). Zero or negative distances show "0km".
			if (bean.Distance > 0) {
				tv_time_distance.setText(timestampString + " | "
						+ AppUtils.metreToKm((int) bean.Distance) + "km");
			} else {
				tv_time_distance.setText(timestampString + " | " + 0 + "km");
			}
			// The salary and its per-month suffix are drawn in red through an HTML font tag.
			tv_salary.setText(Html.fromHtml("薪酬：<font color='#ff4f4f'>" + bean.Salary
					+ "/月</font>"));
			tv_age.setText("年龄："+bean.AgeRange);
			tv_count.setText("人数："+bean.ResumeCount);
			tv_area.setText("区域："+bean.WorkPlace);
			// An amount of "0" is shown as "*"
			if (TextUtils.equals(bean.SignUpCash, "0") && TextUtils.equals(bean.RecommendCash, "0")) {
				tv_fee.setText(Html
						.fromHtml("<font color='#989898'>就业补贴</font>*元<font color='#989898'> | 推荐奖金</font>*元"));
			} else if (!TextUtils.equals(bean.SignUpCash, "0") && !TextUtils.equals(bean.RecommendCash, "0")) {
				tv_fee.setText(Html
						.fromHtml("<font color='#989898'>就业补贴</font>"
								+ bean.SignUpCash
								+ "元<font color='#989898'> | 推荐奖金</font>"
								+ bean.RecommendCash + "元"));
			} else if (!TextUtils.equals(bean.SignUpCash, "0") && TextUtils.equals(bean.RecommendCash, "0")) {
				tv_fee.setText(Html
						.fromHtml("<font color='#989898'>就业补贴</font>"
								+ bean.SignUpCash
								+ "元<font color='#989898'> | 推荐奖金</font>*元"));
			} else if (TextUtils.equals(bean.SignUpCash, "0") && !TextUtils.equals(bean.RecommendCash, "0")) {
				tv_fee.setText(Html
						.fromHtml("<font color='#989898'>就业补贴</font>*元<font color='#989898'> | 推荐奖金</font>"
								+ bean.RecommendCash + "元"));
			}
			tv_work_time.setText(bean.WorkTime);
			tv_work_address.setText(bean.WorkPlace);
			// The description is wrapped in a grey font tag and parsed as HTML, so markup the
			// server sends in ContentInfo is rendered.
			tv_work_contentInfo.setText(Html.fromHtml("<font color='#989898'>"+bean.ContentInfo+"</font>"));
			// Only "0" means not collected; any other value counts as collected and shows the
			// filled icon.
			if (bean.IsCollection.equals("0")) {
				isCollect = false;
				iv_collect.setImageResource(R.drawable.icon_collect);
			} else {
				isCollect = true;
				iv_collect.setImageResource(R.drawable.icon_collected);
			}
			// Tag is a comma-separated list, and an empty or null value gives no tags.
			// String.split drops trailing empty pieces, so "a,b," yields two tags.
			String[] split = TextUtils.isEmpty(bean.Tag) ? new String[0] : bean.Tag.split(",");
			List<String> tagList = new ArrayList<>();
			for (int i = 0; i < split.length; i++) {
				tagList.add(split[i]);
			}
			if (tagList.size()>0) {
				tagslayout.setVisibility(View.VISIBLE);
				// One wrap-content params object is shared by every tag view added below.
				ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);  
				for (int i = 0; i < tagList.size(); i++) {
					TextView textView = new TextView(mActivity);
					textView.setText(tagList.get(i));
					textView.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
					textView.setBackgroundResource(R.drawable.shape_yellow_gray_stoke_5dp);
					// Padding values are in pixels, not dp.
					textView.setPadding(20, 10, 20, 10);
					tagslayout.addView(textView, lp);
				}
			}else{
				// The tag area is hidden when the bean has no tags.
				tagslayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until setViewData has stored a bean.
		if (detailBean != null) {
			switch (v.getId()) {
			case R.id.ll_konw:
				// The company page opens only when CompanyId is non-empty; otherwise the tap does
				// nothing.
				if (!TextUtils.isEmpty(detailBean.CompanyId)) {
					startActivity(new Intent(mActivity,
							CompanyDetailActivity.class).putExtra("id",
							detailBean.CompanyId));
				}
				break;
			case R.id.ll_call_phone:
				if (!TextUtils.isEmpty(detailBean.RecruitPhone)) {
					if (dialogHint == null) {
						dialogHint = new CallPhoneDialog(mActivity);
					}
					dialogHint.showHintDialog(detailBean.RecruitPhone,new HintDialogListener() {
						@Override
						public void clickConfirmButton() {
							// The CALL_PHONE runtime permission is asked for only after the user
							// confirms the dialog. If it is granted the call starts; if it is
							// denied a hint is shown.
							String[] permissions = new String[] { "android.permission.CALL_PHONE" };
							requestPermissions(permissions,
									new PermissionsResultAction() {
										@Override
										public void onGranted() {
											AtyUtils.callPhone(
													mActivity,
													detailBean.RecruitPhone);
										}
										@Override
										public void onDenied(String permission) {
											AtyUtils.showShort(mActivity,
													"请开启拨打电话权限", false);
										}
									});
						}
					});
				} else {
					ToastUtils.showToast(mActivity, "暂无招聘电话");
				}
				break;
			case R.id.ll_collect:
				// A logged-out user is sent to LoginActivity. A logged-in user whose memberType is
				// not "1" gets a toast and no request.
				if (AppUtils.islogin()) {
					if (memberType.equals("1")) {
						if (ZmVolley.isNetworkConnect(mActivity)) {
							Map<String, String> params = new HashMap<String, String>();
							if (AppUtils.islogin()) {
								params.put("sessionKey",
										MyApplication.sessionKey);
							} else {
								params.put("sessionKey", "");
							}
							// 2 removes the collection, 1 adds it
							if (isCollect) {
								params.put("method", "2");
							} else {
								params.put("method", "1");
							}
							params.put("id", detailBean.Id);
							ShowDialog("");
							ZmVolley.request(new ZmStringRequest(
									"https://api.jobportal.example/Web_Services.asmx/Inter014CollectionPosition               ",
									params, new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											AtyUtils.i("获取职位收藏数据", response);
											dismissDialog();
											JSONObject obj = JSON
													.parseObject(response);
											if (obj.getString("Code").equals(
													"200")) {
												obj.getJSONArray("Data");
												// The local state is flipped to match the action the
												// server just accepted, with a matching toast and
												// icon.
												if (isCollect) {
													isCollect = false;
													ToastUtils.showToast(
															mActivity, "取消收藏成功");
													iv_collect
															.setImageResource(R.drawable.icon_collect);
												} else {
													isCollect = true;
													ToastUtils.showToast(
															mActivity, "收藏成功");
													iv_collect
															.setImageResource(R.drawable.icon_collected);
												}

											} else {
												ToastUtils
														.showToast(
																mActivity,
																obj.getString(
																		"Msg"));
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											// On a network error the dialog is closed and the
											// error is logged; the favourite state stays
											// unchanged.
											dismissDialog();
											AtyUtils.e("获取用户资料信息", error);
										}
									}));
						}
					}else {
						ToastUtils.showToast(mActivity, "暂无权限");
					}
				} else {
					startActivity(new Intent(mActivity,LoginActivity.class));
				}
				break;
			case R.id.tv_supply:
				if (AppUtils.islogin()) {
					// Applying uses the same login and memberType checks as collecting. sessionKey
					// is always sent here, because this branch runs only when logged in.
					if (memberType.equals("1")) {
						if (ZmVolley.isNetworkConnect(mActivity)) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("sessionKey",
									MyApplication.sessionKey);
							params.put("id", detailBean.Id);
							ShowDialog("");
							ZmVolley.request(new ZmStringRequest(
									"https://api.jobportal.example/Web_Services.asmx/Inter015ApplyPosition        ",
									params, new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											AtyUtils.i("获取申请职位", response);
											dismissDialog();
											JSONObject obj = JSON
													.parseObject(response);
											// Success and failure both show the server's Msg as a
											// toast, and no local state changes either way.
											if (obj.getString("Code").equals(
													"200")) {
												ToastUtils.showToast(mActivity,
														obj.getString("Msg"));
											} else {
												ToastUtils
														.showToast(
																mActivity,
																obj.getString(
																		"Msg"));
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											// On a network error the dialog is closed and the
											// error is logged, with no message to the user.
											dismissDialog();
											AtyUtils.e("获取申请职位", error);
										}
									}));
						}
					}else {
						ToastUtils.showToast(mActivity, "暂无权限");
					}
				} else {
					startActivity(new Intent(mActivity, LoginActivity.class));
				}
				break;
			}
		}
	}
}
