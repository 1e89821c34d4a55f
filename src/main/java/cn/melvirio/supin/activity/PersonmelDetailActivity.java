/*
 * Shows one talent's profile: avatar, nickname and a photo grid loaded from the server with the
 * "id" intent extra, plus actions for the signature text, the photo viewer and a phone dial.
 * initData reads the extras and calls getDetailInfo; on code 200 the first element of Data goes to
 * setViewData, which stores it in detailBean. The info and album actions check detailBean and do
 * nothing until the response has arrived. The dial action uses the "LinkPhone" extra, not server
 * data.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.GridNetImageAdapter1;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.PersionDtailBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.weight.ImageView1_1;
import cn.melvirio.supin.weight.NoScrollListView;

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

/**
 * 人才详情
 */
public class PersonmelDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 个人头像
	 */
	private ImageView1_1 iv_iamge;
	private TextView tv_name;
	private LinearLayout layout1;
	/**
	 * 相册
	 */
	private LinearLayout ll_user_photo_album;
	private NoScrollImageGridView gv_user_photo_album;
	private NoScrollListView listview;
	private PersionDtailBean detailBean;
	private String id;
	/**
	 * Comes from the intent, so the call button works even if the detail request fails.
	 */
	private String LinkPhone;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("人才详情")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_personmel_detail);
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
	}

	@Override
	public void initView() {
		super.initView();
		iv_iamge = (ImageView1_1) findViewById(R.id.iv_iamge);
		tv_name = (TextView) findViewById(R.id.tv_name);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		// 让layout1抢先获取焦点
		layout1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);
		layout1.requestFocus();

		ll_user_photo_album = (LinearLayout) findViewById(R.id.ll_user_photo_album);
		ll_user_photo_album.setOnClickListener(this);
		gv_user_photo_album = (NoScrollImageGridView) findViewById(R.id.gv_user_photo_album);
		gv_user_photo_album.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int action) {
				return false;
			}
		});
		// Before data arrives a grid tap is routed to the album click; setViewData replaces this
		// listener with one that opens the tapped photo.
		gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				onClick(ll_user_photo_album);
			}
		});
		
		findViewById(R.id.tv_info).setOnClickListener(this);
		findViewById(R.id.tv_call).setOnClickListener(this);
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
		LinkPhone = getIntent().getStringExtra("LinkPhone");
		getDetailInfo();
	}

	private void getDetailInfo() {
		if (!ZmVolley.isNetworkConnect(mActivity)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// A guest still gets the detail, sent with an empty sessionKey.
		if (AppUtils.islogin()) {
			params.put("sessionKey", MyApplication.sessionKey);
		} else {
			params.put("sessionKey", "");
		}
		params.put("id", id);
		ShowDialog("");
		ZmStringRequest request = new ZmStringRequest(
				"https://api.service.example/Web_Services.asmx/Inter031GetTalentInfo        ", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						AtyUtils.i("获取人才详情数据", response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						// Any other code, or an empty Data array, leaves the screen as it is
						// without a message.
						if (obj.getString("Code").equals("200")) {
							JSONArray array = obj.getJSONArray("Data");
							List<PersionDtailBean> temp = JSON.parseArray(array.toJSONString(),
									PersionDtailBean.class);
							if (temp.size()>0) {
								setViewData(temp.get(0));
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.e("获取用户资料信息", error);
					}
				});
		ZmVolley.request(request);
	}


	protected void setViewData(PersionDtailBean bean) {
		if (bean!=null) {
			    // Kept so the click handlers can reach the signature and image list later.
			    detailBean=bean;
			    MyApplication.imageLoader.loadImage(bean.ImageUrl, iv_iamge, R.drawable.default_img);
				tv_name.setText(bean.NickName);
				
				// The image array is copied into a List for the grid adapter.
				String[] imageList=bean.ImageList;
				List<String> images=new ArrayList<String>();
				for (int i = 0; i <imageList.length; i++) {
					images.add(imageList[i]);
				}
				gv_user_photo_album.setAdapter(new GridNetImageAdapter1(mActivity, images));
				gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
							// The viewer receives the tapped index and the whole image list as a
							// JSON string.
							startActivity(new Intent(mActivity, ShowImageListActivity.class)
								.putExtra("position", position)
								.putExtra("ImageList", JSON.toJSONString(detailBean.ImageList)));
					}
				});
		
					}
			
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_info:
				// The signature is opened with type 2 only when it is non-empty.
				if (detailBean != null && !TextUtils.isEmpty(detailBean.Signature)) {
					startActivity(new Intent(mActivity, CompanyInfoActivity.class)
							.putExtra("info", detailBean.Signature).putExtra("type", 2));
				}
				break;
				
			case R.id.ll_user_photo_album:
				if (detailBean != null) {
					// The album entry always opens the viewer at the first photo.
					startActivity(new Intent(mActivity, ShowImageListActivity.class)
							.putExtra("position", 0)
							.putExtra("ImageList", JSON.toJSONString(detailBean.ImageList)));
				}
				break;
				
			case R.id.tv_call:
				if (!TextUtils.isEmpty(LinkPhone)) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + LinkPhone);
					intent.setData(data);
					startActivity(intent);
				}

				break;
		}
		
	}

}
