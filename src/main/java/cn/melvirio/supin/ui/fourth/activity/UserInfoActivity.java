/*
 * Shows and edits the signed-in member's profile, either personal or company, in one shared
 * layout. The intent extra "type" picks the labels, the title and the save endpoint. initData
 * fetches the profile by sessionKey. It parses the first Data entry into a UserInfoBean or a
 * CompanyInfo according to the server's MemberType, fills the views, and then fetches the album
 * grid. The avatar is kept as a base64 string in avatar, filled either when the stored image loads
 * or when the user picks one, and saveUserInfo will not submit while it is empty. Results from the
 * phone and introduction editors, and Otto String events, rerun initData.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.GridNetImageAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseImageActivity;
import cn.melvirio.supin.bean.AlbumBean;
import cn.melvirio.supin.bean.CompanyInfo;
import cn.melvirio.supin.bean.UserInfoBean;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 个人资料  type 1
 * 企业资料  type 2
 * */
public class UserInfoActivity extends BaseImageActivity implements View.OnClickListener {

	/**
	 * 1 selects personal labels and endpoint, 2 selects company ones; any other value matches no
	 * switch case below.
	 */
	private int type;// 类型

	private SuperImageView iv_user_avatar;
	private ImageView iv_header_next;
	private EditText et_user_name;// 昵称
	private EditText tv_mail;// 邮箱
	private TextView tv_user_phone, tv_user_introduction;
	private TextView tv_name, tv_phone, tv_photo, tv_save;
	private NoScrollImageGridView gv_user_photo_album;// 相册
	private LinearLayout ll_company_user, ll_user_photo_album;// 公司资料，个人相册
	private TextView tv_company_info;//入口

	private String info;
	/**
	 * Base64 of the bitmap currently shown as avatar; empty until a stored image loads or the user
	 * picks one.
	 */
	private String avatar;
	/**
	 * Comes from the profile response, not the intent, so it can differ from type; null until the
	 * first successful fetch, which makes the album and phone clicks do nothing before then.
	 */
	private String memberType;//1表示个人，2表示企业

	/**
	 * Only one of infoBean and companyInfo is filled per response, depending on memberType.
	 */
	private UserInfoBean infoBean;
	private CompanyInfo companyInfo;

	@Override
	public void initIntent(Intent intent) {
		// Defaults to 0 when the extra is missing.
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setTitlebarColor(getResources().getColor(R.color.colorTheme));
		// For a type other than 1 or 2 the title is left unset.
		switch (type) {
		case 1:
			builder.setTitle("个人资料");
			break;
		case 2:
			builder.setTitle("企业资料");
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_info);
	}

	@Override
	public void initView() {
		iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);
		iv_header_next = (ImageView) findViewById(R.id.iv_header_next);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		tv_mail = (EditText) findViewById(R.id.tv_mail);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_user_introduction = (TextView) findViewById(R.id.tv_user_introduction);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_company_info = (TextView) findViewById(R.id.tv_company_info);

		ll_user_photo_album = (LinearLayout) findViewById(R.id.ll_user_photo_album);
		ll_company_user = (LinearLayout) findViewById(R.id.ll_company_user);
		gv_user_photo_album = (NoScrollImageGridView) findViewById(R.id.gv_user_photo_album);
		gv_user_photo_album.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int action) {
				return false;
			}
		});
		// Tapping any photo cell is routed to the album row's click, so it opens the album screen
		// rather than the tapped photo.
		gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClick(ll_user_photo_album);
			}
		});

		iv_user_avatar.setOnClickListener(this);
		iv_header_next.setOnClickListener(this);
		tv_user_phone.setOnClickListener(this);
		tv_user_introduction.setOnClickListener(this);
		ll_user_photo_album.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_company_info.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// The same layout serves both kinds of member; only company mode shows ll_company_user.
		switch (type) {
		case 1:
			tv_name.setText("昵称");
			tv_phone.setText("手机");
			tv_user_introduction.setText("个人简介");
			tv_photo.setText("个人相册");
			tv_save.setText("保存");

			ll_company_user.setVisibility(View.GONE);
			break;
		case 2:
			tv_name.setText("名称");
			tv_phone.setText("联系方式");
			tv_user_introduction.setText("企业简介");
			tv_photo.setText("企业相册");
			tv_save.setText("提交");

			ll_company_user.setVisibility(View.VISIBLE);
			break;
		}

		// Without a network the profile request is skipped, but getUserAlbum still runs and does
		// its own check.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			// getUserAlbum shows its own dialog too; each request's callbacks dismiss it.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.example/Web_Services.asmx/User002GetUserInfo              ", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户信息", response);
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							// Any code other than "200" is ignored here, so the views keep their
							// previous contents.
							if (obj.getString("Code").equals("200")) {
								// Only the first element of Data is used.
								JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
								memberType = obj.getJSONArray("Data").getJSONObject(0).getString("MemberType");
								// MemberType "1" parses as a personal profile; any other value,
								// including a missing one, parses as a company.
								if (TextUtils.equals(memberType, "1")) {
									infoBean = JSON.parseObject(
											jsonObject.toJSONString(),
											UserInfoBean.class);
									infoBean.saveUserInfoData(mActivity);
									setUserData(infoBean);
								} else {
									companyInfo = JSON.parseObject(
											jsonObject.toJSONString(),
											CompanyInfo.class);
									companyInfo.saveUserInfoData(mActivity);
									setCompanyData(companyInfo);
								}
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
		getUserAlbum();
	}

	/**公司资料*/
	private void setCompanyData(CompanyInfo info) {
		this.companyInfo = info;
		if (info != null) {
			// Status "4" locks the name field by removing its focusability; nothing in this class
			// makes it focusable again.
			if(info.EnumVerifyStatus.equals("4")){
				et_user_name.setFocusable(false);
				et_user_name.setFocusableInTouchMode(false);
			}

			// On a successful load the logo is also encoded to base64, so an unchanged logo can be
			// resubmitted on save. If the load fails, avatar keeps its old value and stays empty
			// on first load, which blocks saving.
			MyApplication.imageLoader.loadImage(info.LogoImage,
					iv_user_avatar, R.drawable.default_avatar_user, new LoadingBitmapListener() {
						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							if(bitmap != null) {
								iv_user_avatar.setImageBitmap(bitmap);
								avatar = bitmapToBase64(bitmap);
							}
						}

						@Override
						public void loadingBitmapFailed() {
						}
					});
			et_user_name.setText(info.Name);
			tv_mail.setText(info.Email);
			tv_user_phone.setText(AtyUtils.formatMobile(info.Phone));
		}
	}

	/**相册信息*/
	private List<AlbumBean> albumList = new ArrayList<AlbumBean>();
	private void getUserAlbum() {
		// Cleared before each fetch so that repeated initData calls do not append duplicate
		// entries.
		albumList.clear();
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.example/Web_Services.asmx/User008GetUserAlbum", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户相册信息", response);
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("Data");
								List<AlbumBean> temp = JSON.parseArray(
										jsonArray.toJSONString(),
										AlbumBean.class);
								albumList.addAll(temp);
							} else {
								// On failure the server's Msg is shown, and the grid is still
								// rebuilt, from an empty list.
								ToastUtils.showToast(mActivity, obj.getString("Msg"));
							}
							initAlbumList();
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

	/**初始化相册*/
	protected void initAlbumList() {
		// A new adapter is built on every fetch over the shared albumList.
		gv_user_photo_album.setAdapter(new GridNetImageAdapter(mActivity, albumList));
	}

	/**个人资料*/
	private void setUserData(UserInfoBean info) {
		this.infoBean = info;
		if (info != null) {
			// Same avatar handling as the company branch, using ImageUrl; the personal branch
			// fills no email.
			MyApplication.imageLoader.loadImage(info.ImageUrl,
					iv_user_avatar, R.drawable.default_avatar_user,
					new LoadingBitmapListener() {
						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							if(bitmap != null) {
								iv_user_avatar.setImageBitmap(bitmap);
								avatar = bitmapToBase64(bitmap);
							}
						}

						@Override
						public void loadingBitmapFailed() {
						}
					});

			et_user_name.setText(info.NickName);
			tv_user_phone.setText(AtyUtils.formatMobile(info.Phone));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_photo_album:
			// memberType is passed on as an int, so the album opens only after a profile has
			// loaded.
			if (!TextUtils.isEmpty(memberType)) {
				startActivity(new Intent(mActivity, PhotoAlbumActivity.class).putExtra(
						"memberType",Integer.parseInt(memberType)));
			}
			break;
		case R.id.tv_save:
			saveUserInfo();
			break;
		case R.id.iv_user_avatar://头像
		// The avatar and the arrow both open the upload dialog; the chosen image comes back
		// through getImageBitmap.
		case R.id.iv_header_next:
			dialogUpload.showDialog();
			break;
		case R.id.tv_user_phone://手机号码
			// The phone passed to the editor comes from whichever bean memberType selected;
			// request code 101 is checked in onActivityResult.
			if(TextUtils.equals(memberType, "1")) {
				startActivityForResult(new Intent(mActivity, UpDatePhoneActivity.class).putExtra(
						"phone", infoBean.Phone), 101);
			} else if (companyInfo != null) {
				startActivityForResult(new Intent(mActivity, UpDatePhoneActivity.class).putExtra(
						"phone", companyInfo.Phone), 101);
			}

			break;
		case R.id.tv_company_info:// 企业资料
			startActivity(new Intent(mActivity, CompanyDataActivity.class));
			break;
		// Request code 103; the editor receives the current text plus memberType.
		case R.id.tv_user_introduction://个人简介
			if(TextUtils.equals(memberType, "1")) {
				startActivityForResult(new Intent(mActivity, IntroductionActivity.class).putExtra(
						"content", infoBean.Signature).putExtra(
								"memberType",Integer.parseInt(memberType)), 103);
			} else if (companyInfo != null) {
				startActivityForResult(new Intent(mActivity, IntroductionActivity.class).putExtra(
						"content", companyInfo.ContentInfo).putExtra(
								"memberType",Integer.parseInt(memberType)), 103);
			}
			break;
		}
	}

	/**修改电话、简介回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 101 reloads only on RESULT_OK with data, while 103 reloads whenever data is
		// present, whatever the result code. Both reload the full profile and the album.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
			initData();
		}else if (requestCode == 103 && data != null) {
			initData();
		}
	}

	/**
	 * Set by saveUserInfo from type just before the request is sent.
	 */
	private String url = "";
	/**保存信息*/
	private void saveUserInfo() {
		// Checks run in order: avatar, then name, then phone; the company email check comes only
		// after the network check, inside the switch.
		if (TextUtils.isEmpty(avatar)) {
			AtyUtils.showShort(mActivity, "请上传头像", false);
		} else if (AtyUtils.isTextEmpty(et_user_name)) {
			AtyUtils.showShort(mActivity, "请输入昵称", false);
		} else if (AtyUtils.isTextEmpty(tv_user_phone)) {
			AtyUtils.showShort(mActivity, "请输入电话号码", false);
		}  else if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionKey", MyApplication.sessionKey);
			map.put("avatar", avatar);
			// Both member kinds send the name under "nickname"; company saves add "Email".
			map.put("nickname", AtyUtils.getText(et_user_name));
			switch (type) {
				case 1:
					url = "https://api.example/Web_Services.asmx/User005EditUserData";
					break;
				case 2:
					if(AtyUtils.isTextEmpty(tv_mail) ){
						AtyUtils.showShort(mActivity, "请输入email", false);
						return;
					}
					map.put("Email",AtyUtils.getText(tv_mail));
					url = "https://api.example/Web_Services.asmx/User005EditCompanyData";
					break;
			}
			// Saving uses showLoading, a different indicator from the fetch dialog.
			showLoading("正在修改资料，请稍后...");
			ZmVolley.request(new ZmStringRequest(
					url, map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("正在修改个人资料，请稍后...", response);
							dismissLoading();
							JSONObject obj = JSON.parseObject(response);
							// On "200" the activity returns RESULT_OK and closes; any other code
							// only hides the loading indicator and shows no message.
							if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, "修改资料成功", false);
								setResult(Activity.RESULT_OK,new Intent());
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.e("获取用户信息", error);
							AtyUtils.showShort(mActivity, "修改个人资料失败，请稍后重试！", false);
						}
					}));
		}
	}

	/** 返回图片的Bitmap */
	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (imageUri != null) {
			// A picked image is not shown directly; it is handed to cuttingImage with 1, 1, 360
			// and 360, and a null Uri is ignored.
			cuttingImage(false, imageUri, 1, 1, 360, 360);
		}

	}

	/** 返回图片的Bitmap */
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			iv_user_avatar.setImageBitmap(imageBitmap);
			// Replaces the loaded avatar, so the picked image is what saveUserInfo sends.
			avatar=bitmapToBase64(imageBitmap);
		}
	}

	/**
	 * Otto delivers String events here; any non-null string triggers a full reload, and the path
	 * itself is not used.
	 */
	@Subscribe
	public void getPhoto(String imagePath) {
		if (imagePath != null) {
			initData();
		}
	}
}
