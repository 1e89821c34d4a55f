/*
 * Lets the user ask for a withdrawal. Each time the screen resumes, it fetches the account details
 * from the server and shows the Alipay account and bank card number, or a prompt to add them. A
 * text watcher previews the typed amount reduced by 0.6 percent. Two image toggles choose the
 * destination, which is kept in accountType, and the commit button posts the typed amount with
 * that type, finishing with RESULT_OK when the server answers code 200. Tapping an account row
 * opens an editing screen filled from the cached fields, and that screen's result updates the row
 * text.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @描述: 提现
 */
public class GetMonenyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Raw amount entry. The commit request sends this text as typed, not the reduced preview.
	 */
	private EditText et_get_money_number;
	// 提现金额
	private TextView tv_get_money_number;
	// 支付宝 
	private TextView tv_ali_account;
	// 银行卡
	private TextView tv_add_bank_card;
	// 提交
	private TextView tv_commit;
	
	private ImageView iv_ali;
	private ImageView iv_bank;
	/**
	 * True while the Alipay toggle is selected. It must change together with accountType so that
	 * the images, the flag and the posted type stay in agreement.
	 */
	private boolean ischeck;
	
	/**
	 * Cached from the account-info response and passed as extras to the editing screens. They
	 * start as empty strings so the extras have a value before the first response arrives.
	 */
	private String userName = "";
	private String alipayAccount = "";
	private String bankUser = "";
	private String bankName = "";
	private String bankOpen = "";
	private String bankCardNo = "";
	
	private String amount;

	/**
	 * Posted as accountType: "1" with the Alipay toggle and "2" with the bank toggle. It defaults
	 * to "1" to match the Alipay toggle that initView preselects.
	 */
	private String accountType = "1";
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
		.setBackImage(R.drawable.back_white)
		.setTitle("提现")
		.setTitlebarColor(getResources().getColor(R.color.colorTheme))
		.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_get_money);
	}

	@Override
	public void initView() {
		et_get_money_number = (EditText) findViewById(R.id.et_get_money_number);
		tv_get_money_number = (TextView) findViewById(R.id.tv_get_money_number);
		tv_ali_account = (TextView) findViewById(R.id.tv_ali_account);
		tv_add_bank_card = (TextView) findViewById(R.id.tv_add_bank_card);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		
		// 点击跳转到支付宝
		tv_ali_account.setOnClickListener(this);
		// 添加银行卡
		tv_add_bank_card.setOnClickListener(this);
		// 提交
		tv_commit.setOnClickListener(this);
		
		iv_ali = (ImageView) findViewById(R.id.iv_ali);
		iv_bank = (ImageView) findViewById(R.id.iv_bank);
		
		// Alipay starts selected, which matches the defaults of accountType and ischeck.
		iv_ali.setImageResource(R.drawable.cb_choose_sex_selected);
		ischeck = true;
		
		iv_ali.setOnClickListener(this);
		iv_bank.setOnClickListener(this);
		
		et_get_money_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				double number;
				try {
					number = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					// 输入为空或不是数字
					tv_get_money_number.setText("");
					return;
				}
				// For example, typing 100 subtracts 100 * 0.006 = 0.6, so the preview shows
				// roughly 99.4. String.valueOf prints the double unrounded.
				double money = number * 0.006; 
				number = number - money;
				tv_get_money_number.setText(String.valueOf(number));
			}
		});
		

	}

	@Override
	public void initData() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, not only the first launch, so coming back from the
		// Alipay or bank editing screen reloads the displayed accounts.
		getAccountInfo();
	}
	
	private void getAccountInfo() {
		// With no network the request is skipped without feedback, and the cached fields keep
		// their previous values.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmStringRequest request = new ZmStringRequest("https://api.jobs.example/Web_Services.asmx/User035GetAccountInfo       ", params,new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissLoading();
					AtyUtils.i("获取账号列表", response);
					JSONObject jsonObject = JSON.parseObject(response);
					// Only code "200" counts as success; any other code shows the server's Msg.
					// The account record is the first element of the Data array.
					if (jsonObject.getString("Code").equals("200")) {
						JSONObject json = jsonObject.getJSONArray("Data").getJSONObject(0);
						amount = json.getString("Amount");
						userName = json.getString("UserName");
						alipayAccount = json.getString("AlipayAccount");
						bankUser = json.getString("BankUser");
						bankName = json.getString("BankName");
						bankOpen = json.getString("BankOpen");
						bankCardNo = json.getString("BankCardNo");
						// An empty or missing account shows "请添加" as a prompt to add one.
						if(TextUtils.isEmpty(alipayAccount)){
							tv_ali_account.setText("请添加");
						} else {
							tv_ali_account.setText(alipayAccount);
						}
						if(TextUtils.isEmpty(bankCardNo)){
							tv_add_bank_card.setText("请添加");
						} else {
							tv_add_bank_card.setText(bankCardNo);
						}
					} else {
						AtyUtils.showShort(mActivity,jsonObject.getString("Msg"), false);
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Failures are only logged, and the rows keep their previous text.
					AtyUtils.e("获取页面列表", error);
				}
			});
			ZmVolley.request(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ali_account:
			// Request code 101 marks the Alipay result in onActivityResult, and 102 marks the bank
			// card result.
			startActivityForResult(new Intent(mActivity,AliAccountActivity.class).
					putExtra("UserName", userName).
					putExtra("AlipayAccount", alipayAccount),101);
			break;
		case R.id.tv_add_bank_card:
			startActivityForResult(new Intent(mActivity,AddBankCradActivity.class).
					putExtra("BankUser", bankUser).
					putExtra("BankName", bankName).
					putExtra("BankOpen", bankOpen).
					putExtra("BankCardNo", bankCardNo),102);
			break;
		case R.id.tv_commit:
			// An empty entry is rejected before the network check. Non-empty text is sent as
			// typed, without being parsed as a number.
			if(AtyUtils.isTextEmpty(et_get_money_number)) {
				AtyUtils.showShort(mActivity, "请输入提现金额", false);
			} else {
				if (ZmVolley.isNetworkConnect(mActivity)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("sessionKey", MyApplication.sessionKey);
					params.put("amount", AtyUtils.getText(et_get_money_number));
					params.put("accountType", accountType);
					ZmStringRequest request = new ZmStringRequest(
							"https://api.jobs.example/Web_Services.asmx/User036DoWithdraw      ",
							params, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									AtyUtils.i("提现", response);
									JSONObject jsonObject = JSON.parseObject(response);
									if (jsonObject.getString("Code").equals("200")) {										
										// RESULT_OK tells the caller the withdrawal succeeded. A
										// code other than 200 leaves the screen open and shows the
										// server's message.
										setResult(RESULT_OK, new Intent());
										finish();
										AtyUtils.showShort(mActivity,jsonObject.getString("Msg"), false);
									}else{
										AtyUtils.showShort(mActivity,jsonObject.getString("Msg"), false);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									AtyUtils.e("提现", error);
								}
							});
					ZmVolley.request(request);
				}

			}
			break;
		case R.id.iv_ali:
			// Tapping a toggle that is already selected does nothing. The guard keeps both images,
			// ischeck and accountType in agreement.
			if(!ischeck){
				iv_ali.setImageResource(R.drawable.cb_choose_sex_selected);
				iv_bank.setImageResource(R.drawable.cb_choose_sex_normal);
				ischeck = true;
				accountType = "1";
			}
			break;
		case R.id.iv_bank:
			if(ischeck){
				iv_ali.setImageResource(R.drawable.cb_choose_sex_normal);
				iv_bank.setImageResource(R.drawable.cb_choose_sex_selected);
				ischeck = false;
				accountType = "2";
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result with data updates the row. onResume runs after this method and
		// fetches again, so the server response replaces this text when it arrives.
		if(requestCode == 101 && resultCode == RESULT_OK && data != null){
			String AliAccount= data.getStringExtra("");
			tv_ali_account.setText(AliAccount);
		}
		if(requestCode == 102 && resultCode == RESULT_OK && data != null){
			String bankCard = data.getStringExtra("");
			tv_add_bank_card.setText(bankCard);
		}
	}
}
