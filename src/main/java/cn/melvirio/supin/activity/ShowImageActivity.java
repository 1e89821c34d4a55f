/*
 * Shows one image full screen in a PhotoView. When the img_bitmap string extra is present, it is
 * passed to ImageSizeUtil.getSmallBitmap with limits of 1000 by 1000. Otherwise the img_url extra
 * goes to the application's shared image loader. The back icon closes the screen.
 */
package cn.melvirio.supin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.ImageSizeUtil;
import cn.melvirio.supin.weight.photo.PhotoView;

public class ShowImageActivity extends BaseActivity{

	private ImageView iv_back;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_show_iamge);
	}

	@Override
	public void initView() {
		super.initView();
		 findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		String receiveBitmap = getIntent().getStringExtra("img_bitmap");
		PhotoView pv_content = (PhotoView) findViewById(R.id.pv_content);
		// The string extra takes precedence; img_url is read only when img_bitmap is absent.
		if(receiveBitmap != null){
			 Bitmap bitmap = ImageSizeUtil.getSmallBitmap(
					 receiveBitmap,
                     1000, 1000);
	        	pv_content.setImageBitmap(bitmap);
		}else{
			String img_url =  getIntent().getStringExtra("img_url");
			MyApplication.imageLoader.loadImage(img_url, pv_content);
		}
        
	}

}
