/*
 * Loads and shows one resume, then lets the viewer act on it. initData reads the resume id and an
 * optional position id from the launching intent and calls getDetail, whose reply is rendered by
 * setViewData. setViewData also stores the parsed bean in detailBean. onClick returns early until
 * detailBean is set, so the contact, call, collect and invite actions only work after the detail
 * request has succeeded. Collecting toggles the state on the server and flips the local isCollect
 * flag. Inviting opens a template picker with request code 101, and onActivityResult posts the
 * chosen template's text.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.GridNetImageAdapter1;
import cn.melvirio.supin.adapter.UserShoolAdapter;
import cn.melvirio.supin.adapter.UserTrainAdapter;
import cn.melvirio.supin.adapter.UserWorkAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.NoticeTemplate;
import cn.melvirio.supin.bean.ResumeDetailBean;
import cn.melvirio.supin.dialog.CallPhoneDialog;
import cn.melvirio.supin.listener.HintDialogListener;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.NoScrollListView;
import cn.melvirio.supin.weight.image.EaseImageView1_1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ResumeDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 简历的详情id
	 */
	private String id,PositionId,contents;
	private TextView tv_title, tv_user_name, tv_name, tv_user_sex, tv_user_age, tv_user_nation, tv_record_school,
			tv_user_status, tv_user_area, tv_user_hope_work, tv_user_love;

	private NoScrollListView work_listview, train_listview,school_listview;
	private EaseImageView1_1 iv_user_avatar;
	private ImageView iv_collect;

	/**
	 * Created on the first successful contact lookup and reused on later ones.
	 */
	private CallPhoneDialog dialogHint;
	/**
	 * Set only in setViewData; a non-null value means the detail has been rendered, and onClick
	 * and the follow-up requests read the resume Id and LinkPhone from it.
	 */
	private ResumeDetailBean detailBean;
	/**
	 * Parsed reply from getDetail; after a successful reply it holds the same object as
	 * detailBean, and the ll_konw click reads UserId from this field.
	 */
	private ResumeDetailBean bean;
	/**
	 * Read from the "type" extra with default 0; only the value 1 lets getDetail send PositionId
	 * as the position.
	 */
	private int type;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)//
				.setBackImage(R.drawable.back_white)//
				.setTitle("简历详情")//
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))//
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_resume_detail);
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity,
				R.color.colorTheme));
	}

	private NoScrollImageGridView gv_user_photo_album;

	@Override
	public void initView() {
		super.initView();
		iv_user_avatar = (EaseImageView1_1) findViewById(R.id.iv_user_avatar);
		iv_user_avatar.setShapeType(1);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
		tv_user_age = (TextView) findViewById(R.id.tv_user_age);
		tv_user_nation = (TextView) findViewById(R.id.tv_user_nation);
		tv_record_school = (TextView) findViewById(R.id.tv_record_school);
		tv_user_status = (TextView) findViewById(R.id.tv_user_status);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_user_hope_work = (TextView) findViewById(R.id.tv_user_hope_work);
		tv_user_love = (TextView) findViewById(R.id.tv_user_love);
		school_listview = (NoScrollListView) findViewById(R.id.school_listview);
		work_listview = (NoScrollListView) findViewById(R.id.work_listview);
		train_listview = (NoScrollListView) findViewById(R.id.train_listview);
		gv_user_photo_album = (NoScrollImageGridView) findViewById(R.id.gv_user_photo_album);
		gv_user_photo_album.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int action) {
				return false;
			}
		});
		// All four action areas share onClick, which dispatches on the view id.
		findViewById(R.id.ll_konw).setOnClickListener(this);
		findViewById(R.id.ll_call_phone).setOnClickListener(this);
		findViewById(R.id.ll_collect).setOnClickListener(this);
		findViewById(R.id.tc_commit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// id and PositionId must be set here before getDetail runs, because its parameters are
		// built from them.
		id = getIntent().getStringExtra("id");
		PositionId = getIntent().getStringExtra("PositionId");
		getDetail();
	}
	/**
	 * Sends the session key, resume id, a position id and the app's stored coordinates. It does
	 * nothing when offline, so the screen stays empty and shows no message. A "200" Code posts the
	 * id on the event bus and renders the first Data entry; any other code shows Msg.
	 */
	private void getDetail() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			String url = "https://api.jobsite.example/Web_Services.asmx/Inter028GetResumeInfo       ";
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("id", id);
			// type is compared as a string, so only type 1 with a non-empty PositionId sends that
			// id. Every other case falls back to the resume id, for example type 1 with an empty
			// PositionId sends positionId = id.
			if(TextUtils.equals(""+type, "1")&&!TextUtils.isEmpty(PositionId)){
				params.put("positionId",PositionId);
			}else{
				params.put("positionId", id);
			}
			params.put("longitude", ""+MyApplication.longitude);
			params.put("latitude", ""+MyApplication.latitude);
			// The progress dialog is dismissed in both the success and the error listener.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					AtyUtils.i("获取简历详情信息",json);
					dismissDialog();
					JSONObject obj = JSON.parseObject(json);
					if (obj.getString("Code").equals("200")) {
						// The bus event fires before the bean is parsed, so subscribers are
						// notified on every "200" reply.
						BusProvider.getInstance().post(id);
						// Only the first object of the Data array is read into the bean.
						JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
						bean = JSON.parseObject(jsonObject.toJSONString(), ResumeDetailBean.class);
						if(bean!=null){
							setViewData(bean);
						}
					}else{
						AtyUtils.showShort(mActivity,obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取用户信息", error);
				}
			}));
		}
	}
	
	/***
	 * 设置数据
	 */
	private boolean isCollect;
	/**
	 * Stores the bean in detailBean, which unlocks onClick, then fills each text view with a grey
	 * label followed by the raw value. UserSkill must be non-null, because both the specialty text
	 * and the photo list are read from it.
	 */
	protected void setViewData(ResumeDetailBean bean) {
		if(bean==null){
			return;
		}
		detailBean = bean;
		// 照片
		ImageLoader.getInstance().displayImage(bean.ImageUrl, iv_user_avatar,
				cn.melvirio.supin.utils.AtyUtils.getDisplayImageOptions(R.drawable.default_avatar_user));

		tv_name.setText(bean.NickName);
		tv_title.setText(bean.Title);
		// Html.fromHtml renders the font tag so only the label is grey. A null field is appended
		// by string concatenation as the text "null".
		tv_user_name.setText(Html.fromHtml("<font color='#bbbbbb'>姓名：</font>"+bean.Name));
		tv_user_sex.setText(Html.fromHtml("<font color='#bbbbbb'>性别：</font>"+bean.Sex));
		tv_user_age.setText(Html.fromHtml("<font color='#bbbbbb'>年龄：</font>"+bean.Age));
		tv_user_nation.setText(Html.fromHtml("<font color='#bbbbbb'>名族：</font>"+bean.Nation));
		tv_record_school.setText(Html.fromHtml("<font color='#bbbbbb'>学历：</font>"+bean.Education));
		tv_user_status.setText(Html.fromHtml("<font color='#bbbbbb'>目前状态：</font>"+bean.EnumResumeStatus));
		tv_user_area.setText(Html.fromHtml("<font color='#bbbbbb'>所在区域：</font>"+bean.Area));
		tv_user_hope_work.setText(Html.fromHtml("<font color='#bbbbbb'>期望职位：</font>"+bean.Expect));
		tv_user_love.setText(Html.fromHtml("<font color='#bbbbbb'>爱好特长：</font>"+bean.UserSkill.Specialty));
		school_listview.setAdapter(new UserShoolAdapter(mActivity, bean.EduHistory));
		work_listview.setAdapter(new UserTrainAdapter(mActivity, bean.WorkHistory));
		train_listview.setAdapter(new UserWorkAdapter(mActivity, bean.TrainHistory));
		
		
		
		// Any value other than "0" counts as collected. The flag later decides which method the
		// collect request sends.
		if (bean.IsCollection.equals("0")) {
			isCollect = false;
			iv_collect.setImageResource(R.drawable.icon_collect);
		} else {
			isCollect = true;
			iv_collect.setImageResource(R.drawable.icon_collected);
		}
		

		String[] imageList = bean.UserSkill.ImageList;
		// The album grid gets an adapter and a click handler only when there is at least one
		// image; otherwise it stays empty.
		if (imageList.length > 0) {
			List<String> images = new ArrayList<>();
			for (int i = 0; i < imageList.length; i++) {
				images.add(imageList[i]);
			}
			gv_user_photo_album.setAdapter(new GridNetImageAdapter1(mActivity, images));
			gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the tapped index together with the whole image array as JSON, so the
					// viewer can open at that image.
					startActivity(new Intent(mActivity, ShowImageListActivity.class)//
							.putExtra("position", position)//
							.putExtra("ImageList", JSON.toJSONString(bean.UserSkill.ImageList)));
				}
			});
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Every branch reads detailBean, so clicks are ignored until setViewData has run.
		if(detailBean==null){
			return;
		}
		switch (v.getId()) {
		case R.id.ll_konw://查看联系方式
			// Without a phone number this click does nothing.
			if(!TextUtils.isEmpty(detailBean.LinkPhone)){
				startActivity(new Intent(mActivity, PersonmelDetailActivity.class)//
						.putExtra("id", bean.UserId)//
						.putExtra("LinkPhone", detailBean.LinkPhone));	
			}
			break;

		case R.id.ll_call_phone://打电话
			lookLinkWay();
			break;
		
		case R.id.ll_collect://收藏
			// A logged-out user is sent to the login screen instead of sending the request.
			if (AppUtils.islogin()) {
				if (ZmVolley.isNetworkConnect(mActivity)) {
					String url = "https://api.jobsite.example/Web_Services.asmx/Inter029CollectionResume        ";
					Map<String, String> params = new HashMap<String, String>();
					if (AppUtils.islogin()) {
						params.put("sessionKey", MyApplication.sessionKey);
					} else {
						params.put("sessionKey", "");
					}
					// Sends "2" when the resume is already collected and "1" otherwise; on success
					// the first case is reported as an un-collect.
					if(isCollect){
						params.put("method", "2");
					}else{
						params.put("method", "1");
					}
					params.put("id",detailBean.Id);
					ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							AtyUtils.i("获取简历收藏数据", json);
							JSONObject obj = JSON.parseObject(json);
							if (obj.getString("Code").equals("200")) {
								obj.getJSONArray("Data");
								// isCollect and the icon flip only on a "200" reply, so a failed
								// or unanswered request leaves the shown state unchanged.
								if(isCollect){
									isCollect = false;
									ToastUtils.showToast(mActivity, "取消收藏成功");
									iv_collect.setImageResource(R.drawable.icon_collect);
								}else{
									isCollect = true;
									ToastUtils.showToast(mActivity, "收藏成功");
									iv_collect.setImageResource(R.drawable.icon_collected);
								}
							}else{
								ToastUtils.showToast(mActivity,obj.getString("Msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取简历资料信息", error);
						}
					}));
				}
			} else {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
			break;
			
		case R.id.tc_commit://邀请面试
			if (AppUtils.islogin()) {
				// Request code 101 is what onActivityResult matches to pick up the chosen
				// template.
				startActivityForResult(new Intent(mActivity, MyFragmentActivity.class)
				.putExtra("type",4).putExtra("isReturn", true), 101);
			} else {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Checks with the server, using the resume id, before showing the phone dialog; only a "200"
	 * reply with a non-empty LinkPhone opens it. Confirming requests CALL_PHONE at run time. A
	 * grant dials the number, and a denial asks the user to enable the permission.
	 */
	private void lookLinkWay() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			String url = "https://api.jobsite.example/Web_Services.asmx/Com019_LookLinkWay       ";
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("resumeId", detailBean.Id);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					AtyUtils.i("企业查看联系方式", json);
					dismissDialog();
					JSONObject obj = JSON.parseObject(json);
					if (obj.getString("Code").equals("200")) {
						if (!TextUtils.isEmpty(detailBean.LinkPhone)) {
							if (dialogHint == null) {
								dialogHint = new CallPhoneDialog(mActivity);
							}
							dialogHint.showHintDialog(detailBean.LinkPhone, new HintDialogListener() {
								@Override
								public void clickConfirmButton() {
									String[] permissions = { "android.permission.CALL_PHONE" };
									requestPermissions(permissions, new PermissionsResultAction() {
										
										@Override
										public void onGranted() {
											AtyUtils.callPhone(mActivity, detailBean.LinkPhone);
										}
										
										@Override
										public void onDenied(String permission) {
											AtyUtils.showShort(mActivity, "请开启拨打电话权限",
													false);

										}
									});
								}
							});
						}
					}else{
						ToastUtils.showToast(mActivity, obj.getString("Msg"));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors only close the progress dialog, with no message shown.
					dismissDialog();
				}
			}));
		}
	}
	
	/**
	 * Acts only on request 101 with RESULT_OK; missing data or a missing template ends it
	 * silently. It sends the template's ContentInfo as contents with the resume id. Unlike
	 * getDetail, positionId falls back to the resume id whenever PositionId is empty, without
	 * checking type.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK) {
			if(data==null){
				return;
			}
			NoticeTemplate noticeTemplate = (NoticeTemplate) data.getSerializableExtra("contents");
			if(noticeTemplate==null){
				return;
			}
			contents = noticeTemplate.ContentInfo;
			if (ZmVolley.isNetworkConnect(mActivity)) {
				String url = "https://api.jobsite.example/Web_Services.asmx/Inter030InviteInterview        ";
				Map<String, String> params = new HashMap<String, String>();
				params.put("sessionKey", MyApplication.sessionKey);
				params.put("id", detailBean.Id);
				params.put("positionId", TextUtils.isEmpty(PositionId) ? detailBean.Id : PositionId);
				params.put("contents", contents);
				ShowDialog("");
				ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						AtyUtils.i("企业邀请面试", json);
						dismissDialog();
						JSONObject obj = JSON.parseObject(json);
						// Both outcomes show the server's Msg; only the Code differs.
						if (obj.getString("Code").equals("200")) {
							ToastUtils.showToast(mActivity,obj.getString("Msg"));
						}else{
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.e("获取邀请面试", error);
					}
				}));
			}
		}
	}
}
