/*
 * Fetches the user's recommend code from the server and shows it as text plus an image in a
 * centered dialog that opens only after a successful reply. showHintDialog stores the listener and
 * sends the request with the session key; the response handler fills the views and calls
 * showDialog. Network errors and non-200 codes show a toast instead.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.image.EaseImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class QrCodeDialog extends BaseDialog {

	private TextView tv_title_cancel;
	private TextView tv_code;
	private DefaultHintDialogListener listener;
	private EaseImageView1_1 iv_qr_code;

	public QrCodeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_qr_code, null);
		tv_title_cancel = (TextView) view.findViewById(R.id.tv_title_cancel);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		tv_title_cancel.setOnClickListener(this);
		iv_qr_code = (EaseImageView1_1) view.findViewById(R.id.iv_qr_code);
		iv_qr_code.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until showHintDialog has stored a listener. After that, the cancel text
		// also notifies the listener, and any tap, including one on the QR image, closes the
		// dialog.
		if (listener != null) {
			if (v.getId() == R.id.tv_title_cancel) {
				listener.clickCancelButton();
			}
			dismissDialog();
		}
	}

	public void showHintDialog(DefaultHintDialogListener listener, String t_QRCode) {
		this.listener = listener;
		
		// Without a network connection nothing is requested, and no dialog or toast appears.
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmStringRequest request = new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User003GetRecommendCode               ",
					params ,new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							AtyUtils.i("获取我的推广码", str);
							// Dismissed before parsing in both handlers, so a dialog left open
							// from an earlier call is closed whatever this reply holds.
							dismissDialog();
							com.alibaba.fastjson.JSONObject obj = JSON.parseObject(str);
							if (obj.getString("Code").equals("200")) {
								com.alibaba.fastjson.JSONArray jsonArray = obj.getJSONArray("Data");
								// Only the first element of Data is used; its Code and ImageUrl
								// fill the text and the image.
								com.alibaba.fastjson.JSONObject  jsonObject = jsonArray.getJSONObject(0);
								tv_code.setText("推广码"+jsonObject.getString("Code"));
								MyApplication.imageLoader.loadImage(jsonObject.getString("ImageUrl"), iv_qr_code);
								showDialog();
							} else {
								ToastUtils.showToast(context, obj.getString("Msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(context, error.toString());
						}
					});
			ZmVolley.request(request);
		}
	}
}
