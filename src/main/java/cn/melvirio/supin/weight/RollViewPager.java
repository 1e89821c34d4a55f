package cn.melvirio.supin.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.supin.R;

/**
 * 轮播图，带指示点
 */
public class RollViewPager extends ViewPager {

	private final List<ImageView> pointList = new ArrayList<ImageView>();

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	/**
	 * 初始化指示点
	 */
	public void initPointList(int count, LinearLayout pointLayout) {
		pointLayout.removeAllViews();
		pointList.clear();
		int size = getResources().getDimensionPixelSize(R.dimen.point_width_height);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			pointLayout.addView(point, params);
			pointList.add(point);
		}
		selectPoint(0);
	}

	public void setMyAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
		selectPoint(getCurrentItem());
	}

	private void selectPoint(int position) {
		for (int i = 0; i < pointList.size(); i++) {
			pointList.get(i).setImageResource(i == position ? R.drawable.point_selected : R.drawable.point_normal);
		}
	}
}
