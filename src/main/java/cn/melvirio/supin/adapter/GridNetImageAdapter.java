/*
 * Grid adapter that binds each AlbumBean to an item cell, stretching its ImageView with FIT_XY and
 * loading the bean's ImageUrl through the app-wide image loader.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.AlbumBean;

import java.util.List;

/** 相册网络图片 */
public class GridNetImageAdapter extends ZmAdapter<AlbumBean> {

	public GridNetImageAdapter(Context mContext, List<AlbumBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_view_1_1;
	}

	@Override
	public void init(ZmHolder zmHolder, AlbumBean item, int position) {
		ImageView iv_grid_image = zmHolder.getView(R.id.iv_grid_image);
		iv_grid_image.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null item skips loading, so the cell keeps whatever it showed before.
		if (item != null) {
			MyApplication.imageLoader.loadImage(item.ImageUrl, iv_grid_image);
		}
	}
}
