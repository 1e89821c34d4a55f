/*
 * Hosts four tab fragments in one container and switches tabs by showing the checked tab's
 * fragment and hiding the rest. All four are added once in initView, so later switches only toggle
 * visibility and each fragment keeps its state. The static toJump flag is read in onResume and
 * reset to 0, so each request acts once; the first location result goes to the home fragment once
 * its view exists.
 */
package cn.melvirio.supin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.supin.base.BMapLocationActivity;
import cn.melvirio.supin.ui.first.FirstFragment;
import cn.melvirio.supin.ui.second.SecondFragment;
import cn.melvirio.supin.ui.third.ThirdFragment;
import cn.melvirio.supin.ui.fourth.FourthFragment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 主界面：首页、发现、消息、我的四个标签。第一次定位成功后把城市交给首页。
 */
public class MainActivity extends BMapLocationActivity implements RadioGroup.OnCheckedChangeListener {

	/** 1：登录后回到首页并刷新各标签；2：打开发现并按 SecondFragment.selectType/cityId 重新加载 */
	public static int toJump;

	/**
	 * Matched to fragments by index, so both arrays must keep the same tab order.
	 */
	private final int[] tabIds = { R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4 };
	private RadioGroup rg_main_tab;
	private FirstFragment firstFragment;
	private AfFragment<?>[] fragments;
	private boolean isCitySet;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_main);
	}

	@Override
	public void initView() {
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		firstFragment = new FirstFragment();
		fragments = new AfFragment<?>[] { firstFragment, new SecondFragment(), new ThirdFragment(), new FourthFragment() };
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			transaction.add(R.id.fl_main_fragment, fragments[i]);
			// Only the first fragment stays visible after the initial commit.
			if (i > 0) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
		rg_main_tab.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// Checking the first tab fires onCheckedChanged, which shows fragment 0 and hides the
		// others.
		rg_main_tab.check(R.id.btn_main_tab1);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (tabIds[i] == checkedId) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// check only fires the listener when the checked button changes; if the tab is already
		// checked its fragment is already shown.
		if (toJump == 1) {
			rg_main_tab.check(R.id.btn_main_tab1);
			for (AfFragment<?> fragment : fragments) {
				fragment.notifyData();
			}
		} else if (toJump == 2) {
			rg_main_tab.check(R.id.btn_main_tab2);
			fragments[1].notifyData();
		}
		// Reset so returning to this screen later doesn't repeat the jump.
		toJump = 0;
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// 首页界面建好后才交给它
		if (!isCitySet && firstFragment.getView() != null) {
			isCitySet = true;
			firstFragment.setCity(location.getCity());
		}
	}

	@Override
	public void onLocationFail() {
	}
}
