/*
 * Shows image path strings in a grid, each decoded through AppUtils.revitionImageSize into a
 * bitmap drawn with a scale type that defaults to FIT_XY. The ZmAdapter base uses the layout id
 * given to the constructor and calls init for each cell. setList passes a new path list to the
 * base and refreshes the grid.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.utils.AppUtils;

import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * When true, each cell with a non-null path gets a click listener; it is false unless a
     * constructor sets it.
     */
    private boolean isShowBig=false;
    private List<String> dataList;

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
        super(mContext, itemList, layoutId);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId,
                            ImageView.ScaleType scaleType) {
        super(mContext, itemList, layoutId);
        this.scaleType = scaleType;
    }
    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId,
                            boolean isShowBig) {
        super(mContext, itemList, layoutId);
        this.isShowBig = isShowBig;
    }
    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId,
                            boolean isShowBig,List<String> dataList) {
        super(mContext, itemList, layoutId);
        this.isShowBig = isShowBig;
        this.dataList = dataList;
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, int position) {
        AtyUtils.i("图片路径11111",t);
        ImageView iv_grid_image = zmHolder.getView(R.id.iv_grid_image);
        // The scale type is set on every bind, even for cells whose path is null.
        iv_grid_image.setScaleType(scaleType);
        // A null path skips decoding, so the ImageView keeps whatever bitmap it already had.
        if (t != null) {
            //图片的压缩
            Bitmap bitmap = AppUtils.revitionImageSize(t);
            iv_grid_image.setImageBitmap(bitmap);
            if(isShowBig){
                iv_grid_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        }
    }
}
