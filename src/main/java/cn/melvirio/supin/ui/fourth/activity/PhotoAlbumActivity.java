/*
 * Shows the user's album photos in a grid and lets the user view, delete or add them through a
 * remote web service. initData fetches the list with the session key and hands it to the inner
 * adapter. Tapping a cell opens a dialog whose choice either opens the full image or calls delete.
 * The add button opens the base class's upload dialog, whose chosen image comes back through
 * getImageBitmap and goes to uploadAlbumImage. Successful deletes and uploads both reload the grid
 * through initData and post the affected value on the event bus. initView must run before
 * initData, because it creates the list and adapter that initData uses.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ShowImageActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseImageActivity2;
import cn.melvirio.supin.bean.AlbumBean;
import cn.melvirio.supin.dialog.DeletelImgDialog;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PhotoAlbumActivity extends BaseImageActivity2 implements View.OnClickListener{
	
	private GridView gv_user_photo_album;
	private TextView tv_add_photo;
	private PhotoAlbumAdapter adapter;
	private List<AlbumBean> albumList;
	/**
	 * Read from the launching intent, defaulting to 0; only the value 1 selects the personal-album
	 * title, so 0 or any other value shows the enterprise title.
	 */
	private int memberType;//个人会员：1

	@Override
	public void initIntent(Intent intent) {
		memberType = intent.getIntExtra("memberType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle(TextUtils.equals(memberType+"", "1") ? "个人相册":"企业相册")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_photo_album);
	}

	@Override
	public void initView() {
		gv_user_photo_album = (GridView) findViewById(R.id.gv_user_photo_album);
		tv_add_photo = (TextView) findViewById(R.id.tv_add_photo);
		
		tv_add_photo.setOnClickListener(this);
		
		// The list and adapter are created here, and initData relies on both existing. The field
		// is later replaced by the parsed server list, so the click handler reads whichever list
		// was last assigned.
		albumList = new ArrayList<>();
		adapter = new PhotoAlbumAdapter(mActivity, albumList);
		gv_user_photo_album.setAdapter(adapter);
		
		gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DeletelImgDialog dialog = new DeletelImgDialog(mActivity);
				dialog.setOnImgListener(new DeletelImgDialog.OnImgListener() {

					@Override
					public void onImg(int type) {
						// The dialog reports 1 to open the tapped image full screen and 2 to
						// delete it; any other value does nothing. position comes from the grid
						// and indexes the current albumList.
						switch (type) {
						case 1:
							startActivity(new Intent(mActivity, ShowImageActivity.class)
							.putExtra("img_url", albumList.get(position).ImageUrl));
							break;
						case 2:
							// initData clears the list before new data arrives, so this check
							// skips the delete when a tap lands on a list that a reload has just
							// emptied.
							if (albumList != null && albumList.size() > 0) {
								String ids=albumList.get(position).Id;
								delete(ids);
							}
							break;
						}
					}
				});
				dialog.showDialog();
			}
		});
	}
	
	/**
	 * Sends the session key and one image Id to the delete endpoint, and does nothing when
	 * offline. A Code of "200" shows the server message, reloads the grid and posts the Id string
	 * on the bus. Any other code only shows the message. A network error just closes the progress
	 * dialog and logs.
	 */
	private void delete(final String ids) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("ids", ids);//要删除的图片ID
	        ShowDialog("");
	        ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User009DeleteAlbumImage", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取删除相册信息", response);
						dismissDialog();
						JSONObject obj=JSON.parseObject(response);
						if (obj.getString("Code").equals("200")) {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
							initData();
							BusProvider.getInstance().post(ids);
						}else {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
						}
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取用户相册信息", error);
				}
			}));
		}
	}

	@Override
	public void initData() {
		// Clearing first empties the grid at once, because setList also calls
		// notifyDataSetChanged. With no network the grid stays empty and no message is shown.
		albumList.clear();
		adapter.setList(albumList);
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<>();
			params.put("sessionKey", MyApplication.sessionKey);
	        ShowDialog("");
	        ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User008GetUserAlbum", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取用户相册信息", response);
					
					dismissDialog();
					JSONObject obj=JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						JSONArray jsonArray=obj.getJSONArray("Data");
						// The parsed list replaces the field instead of filling the old one. The
						// adapter must therefore receive the new reference through setList, or it
						// would keep showing the cleared list.
						albumList=JSON.parseArray(jsonArray.toJSONString(), AlbumBean.class);
						adapter.setList(albumList);
					}else {
						ToastUtils.showToast(mActivity, obj.getString("Msg"));
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取用户相册信息", error);
				}
			}));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_photo:
			// dialogUpload is supplied by the base class; the image the user picks is delivered
			// back through getImageBitmap.
			dialogUpload.showDialog();
			break;

		default:
			break;
		}
	}
	
	public class PhotoAlbumAdapter extends ZmAdapter<AlbumBean>{

		public PhotoAlbumAdapter(Context mContext, List<AlbumBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public int setLayout() {
			return R.layout.item_image_view_1_1;
		}
		
		/**
		 * Overridden so that every list swap also redraws the grid.
		 */
		@Override
		public void setList(List<AlbumBean> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, AlbumBean t, int position) {
			ImageView iv_grid_image =  (ImageView) zmHolder.getView(R.id.iv_grid_image);
			iv_grid_image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Cells for null items keep the FIT_XY setting but load no image.
			if (t != null) {
				MyApplication.imageLoader.loadImage(t.ImageUrl, iv_grid_image);
			}
		}
		
	}
	

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		if (imageUri != null) {
			AtyUtils.i("图片路径", imagePath);
		}
		String bitmapToBase64 = bitmapToBase64(imageBitmap);
		uploadAlbumImage(bitmapToBase64);
	}
	
	/**
	 * Uploads the Base64 image with the session key and does nothing when offline. On Code "200"
	 * it reloads the grid and posts the Base64 string itself on the bus; any other code only shows
	 * the server message.
	 */
	private void uploadAlbumImage(final String bitmapToBase64) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("imgBase64", bitmapToBase64);//图片Base64
	        ShowDialog("");
	        ZmVolley.request(new ZmStringRequest("https://api.example/Web_Services.asmx/User010UploadAlbumImage", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取上传相册图片信息", response);
						dismissDialog();
						JSONObject obj=JSON.parseObject(response);
						if (obj.getString("Code").equals("200")) {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
							initData();
							BusProvider.getInstance().post(bitmapToBase64);
						}else {
							ToastUtils.showToast(mActivity, obj.getString("Msg"));
						}
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.e("获取上传相册图片信息", error);
				}
			}));
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		
	}

}
