/*
 * Shows a grid of image URLs received through the intent and opens a full-image viewer when a cell
 * is tapped. initIntent stores the "imageUrl" list, initView builds PhotoAdapter over that same
 * list, and the item click listener forwards the list, serialized as JSON, with the tapped
 * position to ShowImageListActivity. The add-photo button is hidden, so this screen only displays
 * images.
 */
package cn.melvirio.supin.activity;

import android.content.Context;
import android.content.Intent;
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
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class PhotoActivity extends BaseActivity {

    private List<String> imageUrl;
    private GridView gv_user_photo_album;
    private TextView tv_add_photo;
    private PhotoAdapter adapter;
    private String type;

    @Override
    public void initIntent(Intent intent) {
        // Null when the intent carries no "imageUrl" extra; initView hands this value to the
        // adapter and the click listener reads it, so it has to be set before initView runs.
        imageUrl = intent.getStringArrayListExtra("imageUrl");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        type = (String) SpUtils.getData(mActivity, "MemberType", "1");
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_white)
                .setTitle("企业相册")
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
        // Hidden so the screen offers no way to add a photo and only shows the received list.
        tv_add_photo.setVisibility(View.GONE);
        adapter = new PhotoAdapter(mActivity, imageUrl);
        gv_user_photo_album.setAdapter(adapter);
        gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null or empty list so the viewer is never opened without
                // images; position indexes into the same list the adapter shows, so tapping the
                // third cell sends position 2 together with the whole list.
                if (imageUrl != null && imageUrl.size() > 0) {
                    startActivity(new Intent(mActivity, ShowImageListActivity.class)
                            .putExtra("position", position)
                            .putExtra("ImageList", JSON.toJSONString(imageUrl)));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Grid adapter that renders one URL per cell through the application-wide image loader.
     */
    public class PhotoAdapter extends ZmAdapter<String> {

        public PhotoAdapter(Context mContext, List<String> itemList) {
            super(mContext, itemList);
        }

        @Override
        public int setLayout() {
            return R.layout.item_image_view_1_1;
        }

        @Override
        public void setList(List<String> itemList) {
            // Refreshes the grid right after the list is replaced, so callers need not call
            // notifyDataSetChanged themselves.
            super.setList(itemList);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, String item, int position) {
            ImageView iv_grid_image = (ImageView) zmHolder.getView(R.id.iv_grid_image);
            // FIT_XY stretches each image to fill its cell, ignoring the image's own aspect ratio.
            iv_grid_image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Null entries are skipped, so no load is started for them and the cell's image view
            // is left unchanged.
            if (item != null) {
                MyApplication.imageLoader.loadImage(item, iv_grid_image);
            }
        }
    }
}
