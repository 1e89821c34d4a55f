/*
 * Shows a screen of four tabs. Each tab holds a NotesListFragment built from the intent's type,
 * the tab's own index and the intent's id, and the fragments sit in a LazyViewPager. Radio buttons
 * and the pager keep each other in step: checking a button shows its underline and moves the
 * pager, and selecting a page checks the matching button after a short delay. initIntent must run
 * before initTitlebar, initView and initData, because all three read type.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.pager.LazyViewPager;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.ui.fourth.fragment.NotesListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职管理
 * 
 */
public class NotesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, LazyViewPager.OnPageChangeListener {

	private RadioButton btn_order1;
	private RadioButton btn_order2;
	private RadioButton btn_order3;
	private RadioButton btn_order4;
	private View line_order1;
	private View line_order2;
	private View line_order3;
	private View line_order4;
	private LazyViewPager mLazyViewPager;

	private int type;// 1求职管理,2人才简历
	private int status;// 0全部,1已投递,2已查看,3邀请面试
	private String id;// 人才简历id

	@Override
	public void initIntent(Intent intent) {
		// Missing extras fall back to type 1 and status 0; id has no default and may be null,
		// which the log prints as "null" through string concatenation.
		type = intent.getIntExtra("type", 1);
		status = intent.getIntExtra("status", 0);
		id = intent.getStringExtra("id");
		AtyUtils.i("人才简历id", id + "");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white);
		// Any type other than 1 or 2 leaves the builder without a title or colour.
		switch (type) {
		case 1:
			builder.setTitle("求职管理").setTitlebarColor(getResources().getColor(R.color.colorTheme));
			break;
		case 2:
			builder.setTitle("人才简历").setTitlebarColor(getResources().getColor(R.color.colorTheme));
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.fragment_notes_list);
	}

	@Override
	public void initView() {
		btn_order1 = (RadioButton) findViewById(R.id.btn_order1);
		btn_order2 = (RadioButton) findViewById(R.id.btn_order2);
		btn_order3 = (RadioButton) findViewById(R.id.btn_order3);
		btn_order4 = (RadioButton) findViewById(R.id.btn_order4);
		line_order1 = findViewById(R.id.line_order1);
		line_order2 = findViewById(R.id.line_order2);
		line_order3 = findViewById(R.id.line_order3);
		line_order4 = findViewById(R.id.line_order4);
		mLazyViewPager = (LazyViewPager) findViewById(R.id.mLazyViewPager);

		btn_order1.setText("全部");
		btn_order2.setText("已投递");
		btn_order3.setText("已查看");
		btn_order4.setText("邀请面试");
		// Only the second label depends on type; the other three are the same for both modes.
		if (type == 2) {
			btn_order2.setText("待查看");
		}

		// One listener serves all four buttons, and onCheckedChanged tells them apart by view id.
		btn_order1.setOnCheckedChangeListener(this);
		btn_order2.setOnCheckedChangeListener(this);
		btn_order3.setOnCheckedChangeListener(this);
		btn_order4.setOnCheckedChangeListener(this);
		mLazyViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData() {
		List<Fragment> listFragment = new ArrayList<Fragment>();
		// Fragment index i matches both the button order and the status codes, so page 1 belongs
		// to btn_order2.
		for (int i = 0; i < 4; i++) {
			listFragment.add(new NotesListFragment(type, i, id));
		}
		ZmPagerAdapter adapter = new ZmPagerAdapter(mFragmentManager, listFragment);
		mLazyViewPager.setAdapter(adapter);
		// For status 0 the first button is checked directly. For any other status, for example 2,
		// the pager moves to page 2 and onPageSelected then checks btn_order3.
		if (status == 0) {
			btn_order1.setChecked(true);
		} else {
			mLazyViewPager.setCurrentItem(status);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so the previous button's callback cannot hide the underline
		// of the newly checked one.
		if (isChecked) {
			line_order1.setVisibility(View.INVISIBLE);
			line_order2.setVisibility(View.INVISIBLE);
			line_order3.setVisibility(View.INVISIBLE);
			line_order4.setVisibility(View.INVISIBLE);
			switch (buttonView.getId()) {
			case R.id.btn_order1:
				line_order1.setVisibility(View.VISIBLE);
				// The current-item guard breaks the cycle of button check, page change,
				// onPageSelected and setChecked. The pager is moved only when it is not already on
				// that page.
				if (mLazyViewPager.getCurrentItem() != 0) {
					mLazyViewPager.setCurrentItem(0);
				}
				break;
			case R.id.btn_order2:
				line_order2.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 1) {
					mLazyViewPager.setCurrentItem(1);
				}
				break;
			case R.id.btn_order3:
				line_order3.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 2) {
					mLazyViewPager.setCurrentItem(2);
				}
				break;
			case R.id.btn_order4:
				line_order4.setVisibility(View.VISIBLE);
				if (mLazyViewPager.getCurrentItem() != 3) {
					mLazyViewPager.setCurrentItem(3);
				}
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(final int position) {
		// The Handler posts to the calling thread's looper and waits 100 ms. The isChecked tests
		// skip a button that a tap has already checked, and positions outside 0 to 3 do nothing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (position) {
				case 0:
					if (!btn_order1.isChecked()) {
						btn_order1.setChecked(true);
					}
					break;
				case 1:
					if (!btn_order2.isChecked()) {
						btn_order2.setChecked(true);
					}
					break;
				case 2:
					if (!btn_order3.isChecked()) {
						btn_order3.setChecked(true);
					}
					break;
				case 3:
					if (!btn_order4.isChecked()) {
						btn_order4.setChecked(true);
					}
					break;
				}
			}
		}, 100);
	}

	/**
	 * Scroll state is not used; only the page that ends up selected drives the buttons.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
