/*
 * Shows the account tab: a header with avatar, name and QR-code icon above a list of menu rows
 * whose visibility depends on whether the logged-in account is personal (MemberType "1") or a
 * company. initView binds every view and sends all clicks to onClick. initData resets the screen
 * to the default personal layout, then, when logged in and online, fetches the account record and
 * hands it to setData to choose the layout. The memberType, infoBean and companyInfo fields carry
 * the fetched account from the network callback into setData and onClick.
 */
package cn.melvirio.supin.ui.fourth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.MyCollectActivity;
import cn.melvirio.supin.activity.MyCollectActivity1;
import cn.melvirio.supin.activity.MyRecommendActivity;
import cn.melvirio.supin.activity.SeetingActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseFragment;
import cn.melvirio.supin.bean.CompanyInfo;
import cn.melvirio.supin.bean.UserInfoBean;
import cn.melvirio.supin.dialog.QrCodeDialog;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.ui.fourth.activity.MemberGradeActivity;
import cn.melvirio.supin.ui.fourth.activity.MessageAuthenticationActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesActivity;
import cn.melvirio.supin.ui.fourth.activity.NotesManagementActivity;
import cn.melvirio.supin.ui.fourth.activity.UserInfoActivity;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FourthFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout mStatusBar;

	private SuperImageView iv_userhead;
	private TextView tv_user_name;
	private ImageView iv_icon_qr_code;

	private LinearLayout ll_person_data_next;//个人资料
	private LinearLayout ll_enterprise_data_next;//企业资料
	private LinearLayout ll_message_authentication_next;//信息认证
	private LinearLayout ll_member_grade_next;//企业会员等级特权
	private LinearLayout ll_notice_template_next;//通知模版管理
	private LinearLayout ll_recruit_management_next;//招聘管理
	private LinearLayout ll_notes_management_next;//日程管理
	private LinearLayout ll_apply_for_job_management_next;//面试邀约记录
	private LinearLayout ll_my_account_next;//我的账号
	private LinearLayout ll_my_recommend_next;//我的推荐
	private LinearLayout ll_my_collect_next;//我的收藏
	private LinearLayout ll_setting_more_next;//系统设置

	private View line1;//个人资料分割线
	private View line2;//面试邀约记录分割线
	private View line3;//企业资料分割线
	private View line4;//通知模版管理分割线
	private View line5;//招聘管理分割线
	/**
	 * Filled only when memberType is "1"; companyInfo is filled otherwise, and initData clears
	 * both before each fetch.
	 */
	private UserInfoBean infoBean;
	private CompanyInfo companyInfo;
	/**
	 * Raw MemberType string from the last successful fetch; initData does not clear it, so it
	 * keeps its previous value until a new response arrives.
	 */
	private String memberType;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root parameters are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_fifth, null);
	}

	@Override
	public void initView(View view) {
		mStatusBar = (RelativeLayout) view.findViewById(R.id.mStatusBar);

		iv_userhead = (SuperImageView) view.findViewById(R.id.iv_userhead);
		iv_userhead.setShapeType(1);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		iv_icon_qr_code = (ImageView) view.findViewById(R.id.iv_icon_qr_code);

		ll_person_data_next = (LinearLayout) view.findViewById(R.id.ll_person_data_next);
		ll_enterprise_data_next = (LinearLayout) view.findViewById(R.id.ll_enterprise_data_next);
		ll_message_authentication_next = (LinearLayout) view.findViewById(R.id.ll_message_authentication_next);
		ll_member_grade_next = (LinearLayout) view.findViewById(R.id.ll_member_grade_next);
		ll_notice_template_next = (LinearLayout) view.findViewById(R.id.ll_notice_template_next);
		ll_recruit_management_next = (LinearLayout) view.findViewById(R.id.ll_recruit_management_next);
		ll_notes_management_next = (LinearLayout) view.findViewById(R.id.ll_notes_management_next);
		ll_apply_for_job_management_next = (LinearLayout) view.findViewById(R.id.ll_apply_for_job_management_next);
		ll_my_account_next = (LinearLayout) view.findViewById(R.id.ll_my_account_next);
		ll_my_recommend_next = (LinearLayout) view.findViewById(R.id.ll_my_recommend_next);
		ll_my_collect_next = (LinearLayout) view.findViewById(R.id.ll_my_collect_next);
		ll_setting_more_next = (LinearLayout) view.findViewById(R.id.ll_setting_more_next);

		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		line4 = view.findViewById(R.id.line4);
		line5 = view.findViewById(R.id.line5);

		// All clickable views share this fragment as listener, and onClick tells them apart by
		// view id.
		iv_userhead.setOnClickListener(this);
		tv_user_name.setOnClickListener(this);
		iv_icon_qr_code.setOnClickListener(this);
		ll_person_data_next.setOnClickListener(this);
		ll_enterprise_data_next.setOnClickListener(this);
		ll_message_authentication_next.setOnClickListener(this);
		ll_member_grade_next.setOnClickListener(this);
		ll_notice_template_next.setOnClickListener(this);
		ll_recruit_management_next.setOnClickListener(this);
		ll_notes_management_next.setOnClickListener(this);
		ll_apply_for_job_management_next.setOnClickListener(this);
		ll_my_account_next.setOnClickListener(this);
		ll_my_recommend_next.setOnClickListener(this);
		ll_my_collect_next.setOnClickListener(this);
		ll_setting_more_next.setOnClickListener(this);
	}

	@Override
	public void notifyData() {
		// A refresh request simply reruns the whole reset-and-fetch cycle in initData.
		initData();
	}

	@Override
	public void initData() {
		// The reset comes first so that a logged-out user, an offline device or a failed fetch all
		// end with the default personal layout and the login prompt, not with the previous
		// account's data.
		infoBean=null;
		companyInfo=null;
		iv_userhead.setImageResource(R.drawable.default_avatar_user);
		tv_user_name.setText("点击登录");
		ll_enterprise_data_next.setVisibility(View.GONE);
		ll_member_grade_next.setVisibility(View.GONE);
		ll_notice_template_next.setVisibility(View.GONE);
		ll_recruit_management_next.setVisibility(View.GONE);
		//个人信息
		ll_person_data_next.setVisibility(View.VISIBLE);
		ll_notes_management_next.setVisibility(View.VISIBLE);
		ll_apply_for_job_management_next.setVisibility(View.VISIBLE);
		// line1 and line2 separate the personal rows, and line3 to line5 separate the company
		// rows, so each divider is toggled together with its rows.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		line5.setVisibility(View.GONE);
		if (AppUtils.islogin()) {
			// Offline, the method returns quietly after the reset, and the screen stays in its
			// default state with no message.
			if (!ZmVolley.isNetworkConnect(mActivity)) {
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			// The stored session key identifies the logged-in user to the service; it is the only
			// parameter sent.
			params.put("sessionKey", MyApplication.sessionKey);
			AtyUtils.i("获取用户信息", params.toString());
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User002GetUserInfo              ", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户信息", response);
							JSONObject obj = JSON.parseObject(response);
							// Only Code "200" updates the screen; any other code, and any Volley
							// error, leaves the defaults set above.
							if (obj.getString("Code").equals("200")) {
								// The first element of the Data array is taken as the account
								// record; both memberType and the bean are read from it.
								JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
								memberType = obj.getJSONArray("Data").getJSONObject(0).getString("MemberType");
								// "1" selects the personal bean; any other value, null included,
								// takes the company branch, so "2" fills companyInfo.
								if(TextUtils.equals(memberType, "1")) {
									infoBean = JSON.parseObject(jsonObject.toJSONString(), UserInfoBean.class);
									infoBean.saveUserInfoData(mActivity);
								}else{
									companyInfo = JSON.parseObject(jsonObject.toJSONString(), CompanyInfo.class);
									companyInfo.saveUserInfoData(mActivity);
								}
								// setData runs inside the response callback, after the matching
								// bean has been assigned.
								setData();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户信息", error);
						}
					}));
		}
	}

	//加载用户资料信息
	protected void setData() {
		// The displayed name is read from SpUtils under "user_name", with an empty default, rather
		// than from the response JSON.
		String name = (String) SpUtils.getData(mActivity, "user_name", "");
		// Uses the same "1" test as the response handler, so the bean dereferenced here is the one
		// just filled; calling setData before a successful fetch would find it null.
		if(TextUtils.equals(memberType, "1")){
			MyApplication.imageLoader.loadImage(infoBean.ImageUrl,iv_userhead,R.drawable.default_avatar_user);
			ll_enterprise_data_next.setVisibility(View.GONE);
			ll_member_grade_next.setVisibility(View.GONE);
			ll_notice_template_next.setVisibility(View.GONE);
			ll_recruit_management_next.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
		}else{
			// The company branch hides the personal rows and shows the company ones; message
			// authentication, account, recommend, collect and settings rows are never touched and
			// stay visible for both types.
			MyApplication.imageLoader.loadImage(companyInfo.LogoImage,iv_userhead,R.drawable.default_avatar_user);
			ll_enterprise_data_next.setVisibility(View.VISIBLE);
			ll_member_grade_next.setVisibility(View.VISIBLE);
			ll_notice_template_next.setVisibility(View.VISIBLE);
			ll_recruit_management_next.setVisibility(View.VISIBLE);
			ll_notes_management_next.setVisibility(View.GONE);
			ll_apply_for_job_management_next.setVisibility(View.GONE);
			ll_person_data_next.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			line5.setVisibility(View.VISIBLE);
		}
		// An empty stored name shows a prompt to set a nickname instead of a blank header.
		if (TextUtils.isEmpty(name)) {
			tv_user_name.setText("请设置昵称");
		} else {
			tv_user_name.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		// While logged out, a click on any bound view opens the login screen instead of its own
		// target.
		if (AppUtils.islogin()) {
			switch (v.getId()) {
				case R.id.tv_user_name://用户名字
				case R.id.iv_userhead://用户头像
					// memberType stays empty until a fetch succeeds, so tapping the header before
					// then does nothing; "1" is passed on as type 1.
					if(!TextUtils.isEmpty(memberType)){
						startActivityForResult(new Intent(mActivity, UserInfoActivity.class).putExtra("type", Integer.parseInt(memberType)), 101);
					}
					break;
				// The QR dialog's confirm button does nothing, and only cancel dismisses it.
				case R.id.iv_icon_qr_code://二维码
					final QrCodeDialog qrCodeDialog = new QrCodeDialog(mActivity);
					qrCodeDialog.showHintDialog(new DefaultHintDialogListener() {
						@Override
						public void clickConfirmButton() {
						}

						@Override
						public void clickCancelButton() {
							qrCodeDialog.dismissDialog();
						}
					}, "");
					break;
				// Passes a fixed type 1 whatever memberType holds; the enterprise row below passes
				// 2 in the same way.
				case R.id.ll_person_data_next://我的资料
					startActivityForResult(new Intent(mActivity, UserInfoActivity.class).putExtra("type", 1), 101);
					break;
				case R.id.ll_enterprise_data_next://企业资料
					startActivityForResult(new Intent(mActivity, UserInfoActivity.class).putExtra("type", 2), 101);
					break;
				case R.id.ll_message_authentication_next://信息认证
					if(!TextUtils.isEmpty(memberType)) {
						// Request code 102 is not handled in onActivityResult, so returning from
						// this screen never triggers a refresh.
						startActivityForResult(new Intent(mActivity, MessageAuthenticationActivity.class).putExtra("type", Integer.parseInt(memberType)), 102);
					}
					break;
				case R.id.ll_member_grade_next://企业会员等级特权
					startActivity(new Intent(mActivity, MemberGradeActivity.class));
					break;
				case R.id.ll_notice_template_next://通知模版管理
					// The "type" extra selects what MyFragmentActivity shows; this row sends 4,
					// recruitment sends 5 and the account row sends 3.
					startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 4));
					break;
				case R.id.ll_recruit_management_next://招聘管理
					startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 5));
					break;
				case R.id.ll_notes_management_next://日程管理
					startActivity(new Intent(mActivity, NotesManagementActivity.class));
					break;
				case R.id.ll_apply_for_job_management_next://面试邀约管理
					// Opens NotesActivity with type 1 and status 0 under request code 101, so a
					// successful return reloads the account data.
					startActivityForResult(new Intent(mActivity, NotesActivity.class).putExtra("type", 1).putExtra("status", 0), 101);
					break;
				case R.id.ll_my_account_next://我的账号
					startActivity(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 3));
					break;
				case R.id.ll_my_recommend_next://我的推荐
					startActivity(new Intent(mActivity, MyRecommendActivity.class));
					break;
				case R.id.ll_my_collect_next://我的收藏
					// Picks the favourites screen by account type: "1" opens MyCollectActivity,
					// and any other value, null included, opens MyCollectActivity1.
					if(TextUtils.equals(memberType,"1")){
						startActivity(new Intent(mActivity, MyCollectActivity.class));
					}else {
						startActivity(new Intent(mActivity, MyCollectActivity1.class));
					}
					break;
				case R.id.ll_setting_more_next://系统设置
					// Settings uses request code 101, so returning with RESULT_OK and an Intent
					// reruns initData and shows the current login state.
					startActivityForResult(new Intent(mActivity, SeetingActivity.class), 101);
					break;
				default:
					break;
			}
		}else{
			startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh needs all three conditions: code 101, RESULT_OK and non-null data; plain
		// startActivity launches and code 102 never come back here with a refresh.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
			initData();
		}
	}
}
