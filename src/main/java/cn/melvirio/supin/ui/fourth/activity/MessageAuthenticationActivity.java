/*
 * Collects identity verification for a member, as either a personal form or a company form chosen
 * by the "type" intent extra, loads any record already on the server, and submits new data. The
 * base class calls initIntent, then initView, then initData; initData relabels the shared fields
 * and requests the existing record. A record with code "200" fills and locks the form, hides the
 * commit button, and downloads its two images into the Base64 fields avatar and avatar1. Tapping
 * an image sets imageType before opening the upload dialog, so getImageBitmap knows which slot the
 * picked picture fills. Commit checks the record's status, validates the inputs, posts them, and
 * on success returns RESULT_OK and finishes.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseImageActivity2;
import cn.melvirio.supin.bean.IndustryData;
import cn.melvirio.supin.bean.UserAuthentication;
import cn.melvirio.supin.bean.UserInfo;
import cn.melvirio.supin.dialog.ChooseIndustryDialog;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 信息认证
 */
public class MessageAuthenticationActivity extends BaseImageActivity2 implements
		View.OnClickListener {

	/**
	 * Commit button; it is hidden as soon as an existing record loads, so a loaded record cannot
	 * normally be resubmitted from this screen.
	 */
	private TextView tv_commit;

	/**
	 * 1 selects the personal form and 2 the company form; any other value leaves the layout's
	 * default labels and requests nothing.
	 */
	private int memberType;
	/**
	 * et_identity_card holds the ID number for type 1 and the company name for type 2.
	 */
	private EditText et_name, et_identity_card;
	private SuperImageView iv_identity_positive, iv_identity_opposite;
	private TextView tv_true_name, tv_card_name, tv_card1, tv_card2,tv_choose;
	private LinearLayout ll_hangye;
	/**
	 * Set only by getUserData on a "200" reply; while null, tapping commit submits without a
	 * status check.
	 */
	private UserAuthentication userAuthentication;// 个人认证信息

	/**
	 * Comes from the loaded record's DictIndustry or from the dialog choice, and is sent as the
	 * "industry" parameter.
	 */
	private String industryId;// 行业ID
	/**
	 * Created on the first tap of tv_choose and reused after that.
	 */
	private ChooseIndustryDialog dialog;// 选择行业弹出框
	/**
	 * Set only by getIndustryData on a "200" reply; plays the same role as userAuthentication for
	 * type 2.
	 */
	private IndustryData industryData;// 企业信息认证
	/**
	 * Tells getImageBitmap which slot to fill: 1 is the first image (avatar) and 2 the second
	 * (avatar1); it stays 0 until an image view is tapped.
	 */
	private int imageType;// 上传图片
	/**
	 * Base64 text of the two images, filled from a downloaded record or a picked photo; either one
	 * empty blocks submission.
	 */
	private String avatar, avatar1;// 证件照1,2,

	private UserInfo userInfo;

	@Override
	public void initIntent(Intent intent) {
		// A missing extra gives 0, which matches no case in initData or onClick.
		memberType = intent.getIntExtra("type", 0);
		AtyUtils.i("memberType", memberType + "");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white).setTitle("信息认证")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_message_authentication);
	}

	@Override
	public void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_identity_card = (EditText) findViewById(R.id.et_identity_card);
		iv_identity_positive = (SuperImageView) findViewById(R.id.iv_identity_positive);
		iv_identity_opposite = (SuperImageView) findViewById(R.id.iv_identity_opposite);
		tv_true_name = (TextView) findViewById(R.id.tv_true_name);
		tv_card_name = (TextView) findViewById(R.id.tv_card_name);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		tv_card1 = (TextView) findViewById(R.id.tv_card1);
		tv_card2 = (TextView) findViewById(R.id.tv_card2);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		ll_hangye = (LinearLayout) findViewById(R.id.ll_hangye);
		iv_identity_positive.setOnClickListener(this);
		iv_identity_opposite.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The labels are set before the fetch so the form reads correctly even when the request
		// fails or the device is offline.
		switch (memberType) {
		case 1:
			ll_hangye.setVisibility(View.VISIBLE);
			tv_true_name.setText("真实姓名");
			et_name.setHint("请输入");
			tv_card_name.setText("身份证号");
			et_identity_card.setHint("请输入");
			tv_card1.setText("身份证正面");
			tv_card2.setText("身份证反面");
			tv_choose.setVisibility(View.GONE);
			getUserData();
			break;

		case 2:
			ll_hangye.setVisibility(View.GONE);
			tv_true_name.setText("所属行业");
			tv_card_name.setText("企业名称");
			et_identity_card.setHint("请输入");
			tv_card1.setText("请上传营业执照");
			// Only the appended part in brackets is drawn at 0.8 size and in the hint colour.
			tv_card2.setText(SpannableStringUtils.getBuilder("上传招聘委托书")
					.append("(*加盖公章)")
					.setProportion(0.8f)
					.setForegroundColor(
							getResources().getColor(R.color.colorTextHint))
					.create());
			tv_choose.setVisibility(View.VISIBLE);
			getIndustryData();
			break;
		}
	}

	/**
	 * 获取企业认证信息
	 */
	private void getIndustryData() {
		// With no network nothing is requested and no message is shown, so the form stays empty
		// and editable.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest(
					"https://api.service.example/Web_Services.asmx/Com001GetCompanyAuth                ",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取企业信息认证", response);
							JSONObject obj = JSON.parseObject(response);
							// Any code other than "200" leaves the form editable and the commit
							// button visible.
							if (obj.getString("Code").equals("200")) {
								tv_commit.setVisibility(View.GONE);
								// Only the first element of the Data array is used.
								JSONObject jsonObject = obj.getJSONArray(
										"Data").getJSONObject(0);
								industryData = JSON.parseObject(jsonObject
										.toJSONString(), IndustryData.class);
								tv_choose.setText(industryData.Industry);
								tv_choose.setCompoundDrawablesWithIntrinsicBounds(
										0, 0, R.drawable.next_down, 0);
								// Focus is turned off and the image views made unclickable so the
								// loaded record is shown read-only and taps no longer open the
								// upload dialog.
								et_identity_card.setFocusable(false);
								et_identity_card.setFocusableInTouchMode(false);
								et_identity_card
										.setText(industryData.CompanyName);
								iv_identity_positive.setClickable(false);
								iv_identity_opposite.setClickable(false);
								industryId = industryData.DictIndustry;
								// The images are downloaded and re-encoded to Base64 so that
								// avatar and avatar1 hold data if the record is submitted again
								// without picking new photos.
								MyApplication.imageLoader.loadImage(
										industryData.BusinessImage,
										iv_identity_positive,
										R.drawable.default_avatar_user,
										new LoadingBitmapListener() {

											@Override
											public void loadingBitmapSuccess(
													Bitmap bitmap) {
												// A null bitmap leaves avatar unchanged and the
												// placeholder drawable in place.
												if (bitmap != null) {
													iv_identity_positive
															.setImageBitmap(bitmap);
													avatar = bitmapToBase64(bitmap);
												}
											}

											@Override
											public void loadingBitmapFailed() {

											}
										});

								MyApplication.imageLoader.loadImage(
										industryData.ProxyImage,
										iv_identity_opposite,
										R.drawable.default_avatar_user,
										new LoadingBitmapListener() {

											@Override
											public void loadingBitmapSuccess(
													Bitmap bitmap) {
												if (bitmap != null) {
													iv_identity_opposite
															.setImageBitmap(bitmap);
													avatar1 = bitmapToBase64(bitmap);
												}
											}

											@Override
											public void loadingBitmapFailed() {
											}
										});

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged; the user sees no message.
							AtyUtils.e("获取企业信息认证", error);
						}
					}));
		}
	}

	/**
	 * 获取用户认证信息
	 */
	private void getUserData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest(
					"https://api.service.example/Web_Services.asmx/User011GetUserAuth                ",
					params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取用户信息认证", response);
							JSONObject obj = JSON.parseObject(response);
							// As in getIndustryData, only code "200" fills and locks the form.
							if (obj.getString("Code").equals("200")) {
								tv_commit.setVisibility(View.GONE);
								JSONObject jsonObject = obj.getJSONArray(
										"Data").getJSONObject(0);
								userAuthentication = JSON.parseObject(
										jsonObject.toJSONString(),
										UserAuthentication.class);
								et_name.setText(userAuthentication.TrueName);
								// Both text fields are locked here, unlike the company form, where
								// the first field is not filled.
								et_name.setFocusable(false);
								et_name.setFocusableInTouchMode(false);
								et_identity_card.setFocusable(false);
								et_identity_card.setFocusableInTouchMode(false);
								et_identity_card
										.setText(userAuthentication.IdCard);
								iv_identity_positive.setClickable(false);
								iv_identity_opposite.setClickable(false);
								// Downloads both ID images into avatar and avatar1 so they can be
								// sent again.
								MyApplication.imageLoader.loadImage(
										userAuthentication.CardImageFront,
										iv_identity_positive,
										R.drawable.default_avatar_user,
										new LoadingBitmapListener() {
											@Override
											public void loadingBitmapSuccess(
													Bitmap bitmap) {
												if (bitmap != null) {
													iv_identity_positive
															.setImageBitmap(bitmap);
													avatar = bitmapToBase64(bitmap);
												}
											}

											@Override
											public void loadingBitmapFailed() {
											}
										});

								MyApplication.imageLoader.loadImage(
										userAuthentication.CardImageBack,
										iv_identity_opposite,
										R.drawable.default_avatar_user,
										new LoadingBitmapListener() {

											@Override
											public void loadingBitmapSuccess(
													Bitmap bitmap) {
												if (bitmap != null) {
													iv_identity_opposite
															.setImageBitmap(bitmap);
													avatar1 = bitmapToBase64(bitmap);
												}
											}

											@Override
											public void loadingBitmapFailed() {
											}
										});

							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取用户信息认证", error);
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_commit:// 提交
			// Comparing the string form of memberType with "1" amounts to memberType == 1.
			if (TextUtils.equals(memberType + "", "1")) {
				if (userAuthentication != null) {
					// Status 1 or 3 lets the user submit again, 2 or 4 shows a toast and blocks
					// it, and any other value does nothing.
					int EnumVerifyStatus = Integer
							.parseInt(userAuthentication.EnumVerifyStatus);
					switch (EnumVerifyStatus) {
					case 1:
						CommitUserData();
						break;
					case 2:// 待审核
						AtyUtils.showShort(mActivity, "认证信息待审核，请勿重复提交",
								false);
						break;
					case 3:
						CommitUserData();
						break;
					case 4:// 审核通过
						AtyUtils.showShort(mActivity, "认证信息已通过，请勿重复提交",
								false);
						break;

					default:
						break;
					}
				} else {
					// No record was loaded (offline, a failed request or a non-"200" reply), so
					// the data is validated and submitted.
					CommitUserData();
				}
			} else if (TextUtils.equals(memberType + "", "2")) {
				if (industryData != null) {
					int EnumVerifyStatus = Integer
							.parseInt(industryData.EnumVerifyStatus);
					AtyUtils.i("认证", EnumVerifyStatus + "");
					switch (EnumVerifyStatus) {
					case 1:
						CommitIndustryData();
						break;
					case 2:// 待审核
						AtyUtils.showShort(mActivity, "认证信息待审核，请勿重复提交",
								false);
						break;
					case 3:
						CommitIndustryData();
						break;
					case 4:// 审核通过
						AtyUtils.showShort(mActivity, "认证信息已通过，请勿重复提交",
								false);
						break;

					default:
						break;
					}
				} else {
					// No company record was loaded, so the form goes straight to validation and
					// submission.
					CommitIndustryData();
				}
			}

			break;

		case R.id.tv_choose:// 选择行业
			if (dialog == null) {
				dialog = new ChooseIndustryDialog(mActivity);
				dialog.setOnGetIndustryListener(new ChooseIndustryDialog.OnGetIndustryListener() {

					@Override
					public void onGetIndustryWheel(int position, String string,
							String id) {
						// A dialog choice replaces any industry id taken from the loaded record.
						industryId = id;
						tv_choose.setText(string);
					}
				});
			}
			dialog.showDialog();
			break;

		case R.id.iv_identity_positive:// 证件照1
			imageType = 1;
			// dialogUpload comes from the base class; the picked picture arrives later through
			// getImageBitmap.
			dialogUpload.showDialog();
			break;

		case R.id.iv_identity_opposite:// 证件照2
			imageType = 2;
			dialogUpload.showDialog();
			break;
		}
	}

	/**
	 * 提交企业认证资料
	 */
	private void CommitIndustryData() {
		// Checks run in order and the first failure shows its toast and stops; for example an
		// empty company name is reported even when both images are missing.
		if (AtyUtils.isTextEmpty(et_identity_card)) {
			AtyUtils.showShort(mActivity, "请输入企业名称", false);
		} else if (TextUtils.isEmpty(avatar)) {
			AtyUtils.showShort(mActivity, "请上传营业执照", false);
		} else if (TextUtils.isEmpty(avatar1)) {
			AtyUtils.showShort(mActivity, "请上传招聘委托书（*加盖公章）", false);
		} else {
			// Offline, valid input is silently not sent.
			if (ZmVolley.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("sessionKey", MyApplication.sessionKey);
				params.put("name", AtyUtils.getText(et_identity_card));
				params.put("businessImage", avatar);
				params.put("proxyImage", avatar1);
				params.put("industry", industryId);
				// 只记录参数名，不记录会话密钥等参数值
				AtyUtils.i("提交企业认证资料 ", params.keySet().toString());
				ZmVolley.request(new ZmStringRequest(
						"https://api.service.example/Web_Services.asmx/Com001DoCompanyAuth                ", params,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								AtyUtils.i("提交企业认证资料 ", response);
								JSONObject obj = JSON.parseObject(response);
								// On "200" the server's Msg is shown, RESULT_OK is returned to the
								// caller and the screen closes; any other code only shows Msg and
								// leaves the form open.
								if (obj.getString("Code").equals("200")) {
									ToastUtils.showToast(mActivity, obj
											.getString("Msg"));
									setResult(Activity.RESULT_OK, new Intent());
									finish();
								} else {
									ToastUtils.showToast(mActivity, obj
											.getString("Msg"));
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								AtyUtils.e("提交企业认证资料 ", error);
							}
						}));
			}
		}
	}

	/**
	 * 提交用户资料信息
	 */
	private void CommitUserData() {
		if (AtyUtils.isTextEmpty(et_name)) {
			AtyUtils.showShort(mActivity, "请输入真实姓名", false);
		} else if (AtyUtils.isTextEmpty(et_identity_card)) {
			AtyUtils.showShort(mActivity, "请输入身份证号码", false);
		} else {
			String card = AtyUtils.getText(et_identity_card);
			// Only the length is checked: 17 or 19 characters show the error, while any 18
			// characters pass.
			if (card.length() != 18) {
				AtyUtils.showShort(mActivity, "身份证号码位数不正确", false);
			} else if (TextUtils.isEmpty(avatar)) {
				AtyUtils.showShort(mActivity, "请上传身份证正面图片", false);
			} else if (TextUtils.isEmpty(avatar1)) {
				AtyUtils.showShort(mActivity, "请上传身份证反面图片", false);
			} else if (ZmVolley.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("sessionKey", MyApplication.sessionKey);
				params.put("truthname", AtyUtils.getText(et_name));
				params.put("idno", AtyUtils.getText(et_identity_card));
				params.put("idcard1", avatar);
				params.put("idcard2", avatar1);
				// 只记录参数名，不记录会话密钥和身份证号等参数值
				AtyUtils.i("提交用户资料信息", params.keySet().toString());
				ZmVolley.request(new ZmStringRequest(
						"https://api.service.example/Web_Services.asmx/User011DoUserAuth", params,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								AtyUtils.i("提交用户资料信息", response);
								JSONObject obj = JSON.parseObject(response);
								// Same success handling as the company submission: toast,
								// RESULT_OK, finish.
								if (obj.getString("Code").equals("200")) {
									ToastUtils.showToast(mActivity, obj
											.getString("Msg"));
									setResult(Activity.RESULT_OK, new Intent());
									finish();
								} else {
									ToastUtils.showToast(mActivity, obj
											.getString("Msg"));
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Network errors are only logged and the form stays open for
								// another attempt.
								AtyUtils.e("提交用户资料信息", error);
							}
						}));
			}
		}
	}

	/**
	 * Called by the base class after a picture is chosen; a null bitmap is ignored, and imageType
	 * 0 matches no case, so nothing changes.
	 */
	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (imageBitmap != null) {
			switch (imageType) {
			case 1:
				iv_identity_positive.setImageBitmap(imageBitmap);
				// Replaces any Base64 taken from a downloaded record, so the new picture is what
				// gets submitted.
				avatar = bitmapToBase64(imageBitmap);
				break;

			case 2:
				iv_identity_opposite.setImageBitmap(imageBitmap);
				avatar1 = bitmapToBase64(imageBitmap);
				break;
			}
		}
	}

	/**
	 * This overload is left empty, so only the Uri variant updates the images.
	 */
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
	}
}
