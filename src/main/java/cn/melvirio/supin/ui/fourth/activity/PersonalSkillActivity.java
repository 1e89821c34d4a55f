/*
 * Edits the resume's skill entry: a text of hobbies and specialties plus up to three certificate
 * photos. initData loads the existing entry (the first element of Data), fills the form and sets
 * up the grid's image loader. Save validates the form, turns the photos into base64 strings joined
 * by ",", and posts them with the loaded entry's id or "0". onActivityResult adds the photos
 * returned under request code 0 to the grid.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import cn.melvirio.supin.bean.HserSkillBean;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PersonalSkillActivity extends BaseActivity {
	private EditText et_fan;
	private PhotoPickerGridView gv_pic;
	private TextView tv_save;
	/**
	 * Null until a record loads; it decides which id the save sends.
	 */
	private HserSkillBean skillBean;
	private String imageBase = "";
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
		.setBackImage(R.drawable.back_white)
		.setTitle("个人技能")
		.setTitlebarColor(getResources().getColor(R.color.colorTheme))
		.create();
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_personal_skill);
	}
	@Override
	public void initView() {
		et_fan = (EditText) findViewById(R.id.et_fan);
		gv_pic = (PhotoPickerGridView) findViewById(R.id.gv_pic);
		// Caps the grid at three photos.
		gv_pic.setMax(3);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is checked first, then at least one photo; the upload starts only when
				// both pass and the network is connected.
				if (AtyUtils.isTextEmpty(et_fan)) {
					AtyUtils.showShort(mActivity, "请输入爱好和特长", false);
				}else if(gv_pic.getPhotoSize()==0){
					AtyUtils.showShort(mActivity, "请上传资质证书", false);
				}else if (ZmVolley.isNetworkConnect(mActivity)) {
					showLoading("正在上传资质证书信息，请稍后...");
					// Base64 conversion is asynchronous, so the request is built and sent from
					// inside the callback.
					gv_pic.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
						@Override
						public void getBase64Photos(String imagelist) {
							imageBase = imagelist;
							Map<String, String> params = new HashMap<String, String>();
							params.put("sessionKey", MyApplication.sessionKey);
							// "0" is sent when no existing entry was loaded.
							if (skillBean != null) {
								params.put("id", skillBean.Id);
							} else {
								params.put("id","0");
							}
							params.put("specialty", AtyUtils.getText(et_fan));
							params.put("imgList",imageBase);
							AtyUtils.i("保存用户信息",params.toString());
							ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User027AddResumeSkill      ", params,
									new Response.Listener<String>(){

										@Override
										public void onResponse(String response) {
											dismissLoading();
											AtyUtils.i("保存用户信息",response);
											final JSONObject obj=JSON.parseObject(response);
											if(obj.getString("Code").equals("200")){
												AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
												setResult(Activity.RESULT_OK, new Intent());
												finish();
											}else{
												AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
											}
										}						
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissLoading();
									AtyUtils.e("保存用户信息",error);
								}
							}));	
						}
					});									
				}
			}
		});
	}
	@Override
	public void initData() {
		if(ZmVolley.isNetworkConnect(mActivity)){
			Map<String,String> params=new HashMap<>();
			params.put("sessionKey",MyApplication.sessionKey);
			ShowDialog("");
			// The request is sent only when the network is connected; the image loader below is
			// set up only in that case too.
			ZmVolley.request(new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User026GetResumeSkill                ", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取用户信息",response);
					dismissDialog();
					final JSONObject obj=JSON.parseObject(response);
					if(obj.getString("Code").equals("200")){
						JSONArray jsonArray = obj.getJSONArray("Data");
						// A missing or empty Data array yields no bean, and the form stays empty.
						JSONObject jsonObject = jsonArray == null || jsonArray.isEmpty() ? null : jsonArray.getJSONObject(0);
						HserSkillBean bean = jsonObject == null ? null : JSON.parseObject(jsonObject.toJSONString(), HserSkillBean.class);
						if (bean != null) {
							setviewData(bean);
						}
					}else{
						AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取用户信息",error);
				}
			}));
			// Glide loads each grid image from its path.
			gv_pic.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
				@Override
				public void loadImage(String path, ImageView iv) {
					Glide.with(mActivity).load(path).into(iv);
				}

				@Override
				public void onClickAddPic() {
					
				}

				@Override
				public boolean isUploadSelf() {
					// Returns false, meaning the grid does not upload photos itself.
					return false;
				}

				// Returns 0, the request code that onActivityResult checks for.
				@Override
				public int getRequestCode() {
					return 0;
				}

				@Override
				public int getLayoutId() {
					return R.layout.item_photo;
				}

				@Override
				public void deletePic() {
					
				}
			});
		}
	}
	protected void setviewData(HserSkillBean bean) {
		if (bean != null) {
			this.skillBean = bean;
			et_fan.setText(bean.Specialty);
			// The server's image array is copied into a list and added to the grid alongside any
			// photos already there.
			String[] imageList = skillBean.ImageList;
			ArrayList<String> photos = new ArrayList<String>();
			for (int i = 0; i < imageList.length; i++) {
				photos.add(imageList[i]);
			}
			gv_pic.addPhotos(photos);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only request code 0 with RESULT_OK and non-null data, then appends the paths
		// from the "select_result" extra.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && null != data) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			gv_pic.addPhotos(photos);
		}
	}
}
