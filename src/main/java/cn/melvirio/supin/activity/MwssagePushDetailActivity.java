/*
 * Shows one pushed message whose id arrives as the "id" intent extra. initData reads that id and
 * then fires two independent requests: one marks the message read with type "2", and the other
 * fetches its details. A 200 mark-read reply posts an empty message with what value 1 to the
 * application-wide handler. The first entry of the detail reply's Data array is rendered by
 * setViewData into the title, time, body and image views. Both requests are skipped silently when
 * there is no network, and their failures are only logged.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.MessageBean;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.weight.ImageView2_5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 *   Description:文章详情
 */
public class MwssagePushDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title,tv_time;
	private ImageView2_5 iv_image;
	private TextView tv_subtitle;
	private WebView webview;
	/**
	 * Both requests send this value, so it must be read from the intent before either one is
	 * built.
	 */
	private String id;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
			.setBackImage(R.drawable.back_white)
			.setTitle("文章详情")
			.setTitlebarColor(getResources().getColor(R.color.colorTheme))
			.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_message_push_detail);
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity,R.color.colorTheme));
	}

	@Override
	public void initView(){
		super.initView();
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_image=(ImageView2_5) findViewById(R.id.iv_image);
		tv_subtitle=(TextView) findViewById(R.id.tv_subtitle);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void initData() {
		// Set before the two calls below, since each puts it into its request parameters.
		id = getIntent().getStringExtra("id");
		getMarkRead();
		getDetail();
	}

	private void getMarkRead(){
		if (ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// A single message id is sent under the plural key ids.
			params.put("ids", id);
			params.put("type", "2");
			ZmStringRequest request=new ZmStringRequest("https://api.service.example/Web_Services.asmx/Inter020MarkRead                ", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取标记为已读数据", response);
					if(JSON.parseObject(response).getString("Code").equals("200")){
						// Posts what = 1 to MyApplication.handler only after the server confirms
						// the mark with Code 200.
						MyApplication.handler.sendEmptyMessage(1);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取标记为已读数据", error);
				}
			});
			ZmVolley.request(request);
		}
	}


	private void getDetail(){
		if (ZmVolley.isNetworkConnect(mActivity)){
			Map<String, String> params=new HashMap<>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("id",id);
			ZmStringRequest request=new ZmStringRequest("https://api.service.example/Web_Services.asmx/Inter020GetPushMsgInfo             ", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取消息详情数据", response);
					JSONObject obj = JSON.parseObject(response);
					if(obj.getString("Code").equals("200")){
						// Data is read directly as an array here, unlike the list endpoint's
						// Data[0].DataList.
						JSONArray jsonArray = obj.getJSONArray("Data");
						List<MessageBean> temp = JSON.parseArray(jsonArray.toJSONString(), MessageBean.class);
						// An empty Data array leaves the views showing their layout defaults.
						if (temp.size()>0) {
							setViewData(temp.get(0));
						}
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.e("获取消息详情数据", error);
				}
			});
			ZmVolley.request(request);
		}
	}

	protected void setViewData(MessageBean messageBean) {
		if(messageBean!=null){
			// Title and ConInfo pass through Html.fromHtml so markup in them renders as styled
			// text; AddTime is shown exactly as received.
			tv_title.setText(Html.fromHtml(messageBean.Title));//标题
			tv_time.setText(messageBean.AddTime);//时间
			tv_subtitle.setText(Html.fromHtml(messageBean.ConInfo));//正文
			// The image is fetched asynchronously by the Universal Image Loader singleton and
			// placed into iv_image when ready.
			ImageLoader.getInstance().displayImage(messageBean.ImageUrl, iv_image);//图片
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
