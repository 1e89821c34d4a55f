/*
 * Reads a start position and a JSON array of image URLs from the intent and shows each URL in a
 * swipeable pager of PhotoViews. A label shows "current/total" and is refreshed once in initData
 * and again on every page change.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.weight.photo.PhotoView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** 左右滑动查看多张大图 */
public class ShowImageListActivity extends BaseActivity {

	private ViewPager mViewPagerFixed;
	private TextView tv_image_page;
	/**
	 * Replaced only when the extra parses to a non-null list; otherwise it stays empty, so the
	 * pager has zero pages and the label is blank.
	 */
	private List<String> imageList = new ArrayList<String>();
	private int position;

	@Override
	public void initIntent(Intent intent) {
		position = intent.getIntExtra("position", 0);
		List<String> list = JSON.parseArray(intent.getStringExtra("ImageList"), String.class);
		if (list != null) {
			imageList = list;
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.acitvity_show_image_list);
	}

	@Override
	public void initView() {
		super.initView();
		mViewPagerFixed = (ViewPager) findViewById(R.id.mViewPagerFixed);
		tv_image_page = (TextView) findViewById(R.id.tv_image_page);
		mViewPagerFixed.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is built for every page, and that same view is returned as the page
				// key, which isViewFromObject compares by identity.
				PhotoView photoView = new PhotoView(mActivity, null);
				MyApplication.imageLoader.loadImage(imageList.get(position), photoView);
				container.addView(photoView);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return imageList.size();
			}
		});
		mViewPagerFixed.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	@Override
	public void initData() {
		// An out-of-range position, e.g. 5 with 3 images, is ignored and the pager stays on page
		// 0.
		if (position < imageList.size()) {
			mViewPagerFixed.setCurrentItem(position);
		}
		// Called directly so the label is filled even when no page-change callback fires, e.g.
		// when staying on page 0.
		showPage(mViewPagerFixed.getCurrentItem());
	}

	private void showPage(int index) {
		// index is 0-based, so page 0 of 3 images shows "1/3".
		tv_image_page.setText(imageList.isEmpty() ? "" : (index + 1) + "/" + imageList.size());
	}
}
