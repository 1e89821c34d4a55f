/*
 * Lets the user enter or edit a bank card's holder name, bank, opening branch and card number,
 * then posts them with the session key to the bind-bank-card service. initData prefills the four
 * inputs from intent extras, and the save button validates them before sending. A response whose
 * Code is "200" sets RESULT_OK and closes the screen so the calling screen can react.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 添加银行卡
 * */
public class AddBankCradActivity extends BaseActivity {

	/**
	 * The four inputs map, in order, to the request keys bankUser, bankName, bankOpen and cardNum.
	 */
	private EditText et_bank_card_user_name;
	private EditText et_bank_card_name;
	private EditText et_bank_card_kai_name;
	private EditText et_bank_card_number;

	private TextView tv_save;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
		.setBackImage(R.drawable.back_white)
		.setTitle("银行卡账号")
		.setTitlebarColor(getResources().getColor(R.color.colorTheme))
		.create();

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_add_bank_card);

	}

	@Override
	public void initView() {
		et_bank_card_user_name = (EditText) findViewById(R.id.et_bank_card_user_name);
		et_bank_card_name = (EditText) findViewById(R.id.et_bank_card_name);
		et_bank_card_kai_name = (EditText) findViewById(R.id.et_bank_card_kai_name);
		et_bank_card_number = (EditText) findViewById(R.id.et_bank_card_number);
		tv_save = (TextView) findViewById(R.id.tv_save);
		
		// The checks run top to bottom and stop at the first empty input, so each tap shows at
		// most one prompt. A request is sent only when all four inputs are filled and the network
		// check passes.
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AtyUtils.isTextEmpty(et_bank_card_user_name)) {
					AtyUtils.showShort(mActivity,"请输入持卡人姓名", false);
				} else if (AtyUtils.isTextEmpty(et_bank_card_name)) {
					AtyUtils.showShort(mActivity,"请输入所属银行名称", false);
				} else if (AtyUtils.isTextEmpty(et_bank_card_kai_name)) {
					AtyUtils.showShort(mActivity,"请输入开户行名称", false);
				} else if (AtyUtils.isTextEmpty(et_bank_card_number)) {
					AtyUtils.showShort(mActivity,"请输入银行卡号", false);
				} else if(ZmVolley.isNetworkConnect(mActivity)){
					Map<String, String> params = new HashMap<String, String>();
					params.put("sessionKey", MyApplication.sessionKey);
					params.put("bankUser", AtyUtils.getText(et_bank_card_user_name));
					params.put("bankName", AtyUtils.getText(et_bank_card_name));
					params.put("bankOpen", AtyUtils.getText(et_bank_card_kai_name));
					params.put("cardNum", AtyUtils.getText(et_bank_card_number));
					ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User038BindBankCard       ", params, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("保存用户银行卡信息", response);
							JSONObject obj=JSON.parseObject(response);
							// On "200" the result is set before finish() so the caller receives
							// RESULT_OK. Any other code leaves the screen open and shows the
							// server's Msg.
							if(obj.getString("Code").equals("200")){
								setResult(RESULT_OK, new Intent());
								finish();
								AtyUtils.showShort(mActivity,obj.getString("Msg"), false);
							}else{
								AtyUtils.showShort(mActivity,obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Transport failures are logged and shown as a generic retry message,
							// and the inputs stay as the user typed them.
							AtyUtils.e("保存用户银行卡信息", error);
							AtyUtils.showShort(mActivity, "保存银行卡信息失败，请稍后重试！", false);
						}
					}));
				}
			}
		});
	}
	@Override
	public void initData() {
		// A missing extra comes back as null, which leaves that input blank. These lines write
		// into the inputs, so they depend on initView having already looked them up.
		String BankUser=getIntent().getStringExtra("BankUser");
		String BankName=getIntent().getStringExtra("BankName");
		String BankOpen=getIntent().getStringExtra("BankOpen");
		String bankCardNo=getIntent().getStringExtra("BankCardNo");
		et_bank_card_user_name.setText(BankUser);
		et_bank_card_name.setText(BankName);
		et_bank_card_kai_name.setText(BankOpen);
		et_bank_card_number.setText(bankCardNo);
	}

}
