/*
 * Settings screen showing the app version and cache size; each row opens another screen or runs an
 * action from onClick. Clearing the cache calls AtyUtils and sets the label to "0KB" without
 * measuring again. The update check sends the local version code, compares it with the server's
 * VersionCode, and shows either a non-cancelable update dialog or a toast. Logout asks for
 * confirmation and, only when the stored "is_login" flag is true, clears all SpUtils data and
 * finishes with RESULT_OK.
 */
package cn.melvirio.supin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.listener.HintDialogListener;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.SpUtils;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SeetingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_clear, ll_update;
	private TextView tv_size, tv_change_pwd, tv_help, tv_feedback, tv_aboutus, tv_loginout, tv_verson_code;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white).setTitle("设置")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme)).create();
	}

	@Override
	public void initView() {
		super.initView();
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_change_pwd = (TextView) findViewById(R.id.tv_change_pwd);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);
		tv_loginout = (TextView) findViewById(R.id.tv_loginout);
		tv_verson_code = (TextView) findViewById(R.id.tv_verson_code);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);

		tv_change_pwd.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_aboutus.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		tv_change_pwd.setOnClickListener(this);
		tv_loginout.setOnClickListener(this);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContent(R.layout.actiivty_settting);
	}

	@Override
	public void initData() {
		String versionName = AtyUtils.getVersionName(mActivity);
		// Prefixed with "v", so versionName "1.2" shows as "v1.2".
		tv_verson_code.setText("v" + versionName);
		// A failure measuring the cache is only logged, and the label keeps its layout text.
		try {
			String cacheSize = AtyUtils.getTotalCacheSize(mActivity);
			tv_size.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_pwd:
			startActivity(new Intent(mActivity, ChangePwdActivity.class));
			break;
		case R.id.tv_help:
			startActivity(new Intent(mActivity, HelpInfoActivity.class));
			break;
		case R.id.tv_feedback:
			startActivity(new Intent(mActivity, FeedbackActivity.class));
			break;
		case R.id.ll_clear:
			AtyUtils.clearAllCache(mActivity);
			ToastUtils.showToast(mActivity, "清除缓存成功!");
			// Set directly rather than measured again after clearing.
			tv_size.setText(0 + "KB");
			break;
		case R.id.ll_update:
			getUpdateInfo();
			break;
		case R.id.tv_aboutus:
			startActivity(new Intent(mActivity, AboutUsActivity.class));
			break;
		case R.id.tv_loginout:
			AtyUtils.showHintDialog(mActivity, "退出", "确定退出?", new HintDialogListener() {

				@Override
				public void clickConfirmButton() {
					// Read with default false, so with no stored flag the confirm does nothing
					// further.
					if ((Boolean) SpUtils.getData(mActivity, "is_login", false)) {
						logoutApp();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private void getUpdateInfo() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}
			// "1" is always sent as the client value, together with the local integer version
			// code.
			params.put("client", "1");
			params.put("versionNum", AtyUtils.getVersionCode(mActivity) + "");
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter037GetVersionInfo                 ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取简历列表数据", response);
							dismissDialog();
							try {
								JSONObject obj = JSON.parseObject(response);
								// Any code other than "200" ends silently after the dialog is
								// dismissed.
								if (obj.getString("Code").equals("200")) {
									JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
									String VersionCode = jsonObject.getString("VersionCode");
									String ContentInfo = jsonObject.getString("ContentInfo");
									String Url = jsonObject.getString("Url");
									int currentVersionCode = AtyUtils.getVersionCode(mActivity);
									// Compared as integers: server "12" against local 11 shows the
									// dialog, and "11" shows the toast. A missing or non-numeric
									// value throws and lands in the catch below.
									if (Integer.parseInt(VersionCode) > currentVersionCode) {
										showUpdateDialog(mActivity, ContentInfo, Url);
									} else {
										AtyUtils.showShort(mActivity, "已经是最新版本", true);
									}
								}
							} catch (RuntimeException e) {// 回复不是约定的版本信息
								AtyUtils.i("获取奖励信息", e.toString());
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取奖励信息", error.toString());
				}
			}));
		}
	}

	@SuppressLint("InflateParams")
	public void showUpdateDialog(final Activity cxt, String msg, final String apkurl) {

		// Inflated without a parent because the dialog provides the container, which is why the
		// lint check is suppressed.
		View v = LayoutInflater.from(cxt).inflate(R.layout.dialog_appupdate, null);
		final Dialog dialog = AtyUtils.showDilaog(cxt, v, R.style.SimpleDialog, Gravity.CENTER);
		// Not cancelable, so the user must press one of the two buttons.
		dialog.setCancelable(false);
		TextView tvmsg = (TextView) v.findViewById(R.id.message);
		tvmsg.setText(msg);
		// Both buttons share this listener and dismiss the dialog first. Ok opens the download
		// address through updateByBrower, and cancel finishes this settings screen.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				if (view.getId() == R.id.ok) { // 更新版本
					AtyUtils.updateByBrower(cxt, apkurl);
				}
				if (view.getId() == R.id.cancel) { // 关闭当前页面
					finish();
				}
			}
		};
		v.findViewById(R.id.cancel).setOnClickListener(onClickListener);
		v.findViewById(R.id.ok).setOnClickListener(onClickListener);
		dialog.show();
	}

	protected void logoutApp() {
		// Clears all data stored through SpUtils, not only the login flag.
		SpUtils.clearData(mActivity);
		AtyUtils.showShort(mActivity, "退出成功", false);
		// RESULT_OK tells the caller that the user logged out.
		setResult(RESULT_OK, new Intent());
		finish();
	}

}
