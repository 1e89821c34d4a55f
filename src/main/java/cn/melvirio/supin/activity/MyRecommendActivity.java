/*
 * Shows two recommendation lists under tabs; each tab is a RecommendSignFragememt whose "type"
 * argument is "1" or "2", placed in R.id.container. setTabSelection hides whichever fragments
 * exist, then shows the chosen one or creates and adds it with a tag equal to its type. onClick
 * also recolours the two tab labels. initData first looks the fragments up by tag, so a recreated
 * screen reuses restored fragments.
 */
package cn.melvirio.supin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.ui.fourth.fragment.RecommendSignFragememt;

/**
 * 我的推荐
 */
public class MyRecommendActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Obtained when the activity object is constructed and used for every transaction and tag
	 * lookup.
	 */
	private FragmentManager fm=getSupportFragmentManager();  

	private FrameLayout container;
	private RecommendSignFragememt fragment1, fragment2;
	/**
	 * tab选项卡
	 */
	private LinearLayout ll_tab1, ll_tab2;
	private View view_tab1, view_tab2;
	private TextView tv_tab1, tv_tab2;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar
				.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle("我的推荐")
	.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
		view_tab1 = findViewById(R.id.view_tab1);
		view_tab2 = findViewById(R.id.view_tab2);
		tv_tab1 = (TextView) findViewById(R.id.tv_text1);
		tv_tab2 = (TextView) findViewById(R.id.tv_text2);
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);
		
		
	
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_my_recommend);
	}
	
	@Override
	public void initData() {
		// 重建时取回系统恢复的fragment，不再叠加新的
		fragment1 = (RecommendSignFragememt) fm.findFragmentByTag("1");
		fragment2 = (RecommendSignFragememt) fm.findFragmentByTag("2");
		// The first tab is selected at start; label colours are only changed by later clicks.
		setTabSelection(1);
	}
	
	/**
	 * Accepts 1 or 2; any other index just hides both fragments and commits.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fm.beginTransaction();
		// 隐藏所有的fragment
		hideFragments(transaction);
		switch (index) {
			case 1:
				// A fragment is built and added only on the first visit to its tab; later visits
				// only show it, so its existing state is kept.
				if (fragment1 == null) {
					fragment1 = new RecommendSignFragememt();
					Bundle bundle=new Bundle();
					bundle.putString("type", "1");
					fragment1.setArguments(bundle);
					transaction.add(R.id.container, fragment1, "1");
					fragment1.refreshdata();
				} else {
					transaction.show(fragment1);
				}

				// Only the selected tab's indicator view is visible.
				view_tab2.setVisibility(View.GONE);
				view_tab1.setVisibility(View.VISIBLE);
				
				break;
			case 2:
				if (fragment2 == null) {
					fragment2 = new RecommendSignFragememt();
					Bundle bundle=new Bundle();
					bundle.putString("type", "2");
					fragment2.setArguments(bundle);
					transaction.add(R.id.container, fragment2, "2");
					fragment2.refreshdata();
				} else {
					transaction.show(fragment2);
				}
				
				view_tab1.setVisibility(View.GONE);
				view_tab2.setVisibility(View.VISIBLE);
				
				break;

			default:
				break;
		}
		// This commit is allowed even after the activity state has been saved, but such a change
		// can be lost when that state is restored.
		transaction.commitAllowingStateLoss();
	}
	

	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_tab1:
				setTabSelection(1);
				// The first label gets the theme colour and the second gets the grey text colour,
				// so the order marks which tab is active.
				setColors(tv_tab1,tv_tab2);
				break;
			case R.id.ll_tab2:
				setTabSelection(2);
				setColors(tv_tab2,tv_tab1);
				break;
	}
}
	
	private void setColors(TextView tv1,TextView tv2) {
		tv1.setTextColor(getResources().getColor(R.color.colorTheme));
		tv2.setTextColor(getResources().getColor(R.color.colorGrayText));
	}
	
}
