/*
 * Grid adapter that binds each URL string to an item cell, stretching its ImageView with FIT_XY
 * and loading the URL through the app-wide image loader.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;

import java.util.List;

/** 网络图片地址列表 */
public class GridNetImageAdapter1 extends ZmAdapter<String> {

	public GridNetImageAdapter1(Context mContext, List<String> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_view_1_1;
	}

	@Override
	public void init(ZmHolder zmHolder, String item, int position) {
		ImageView iv_grid_image = zmHolder.getView(R.id.iv_grid_image);
		iv_grid_image.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null URL skips loading, so the cell keeps its previous content.
		if (item != null) {
			MyApplication.imageLoader.loadImage(item, iv_grid_image);
		}
	}
}
