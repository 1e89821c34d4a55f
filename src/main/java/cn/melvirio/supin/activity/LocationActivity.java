/*
 * Base activity that ties a Baidu LocationClient to the Android lifecycle and passes usable fixes
 * on to subclasses. The client and its options are built in onCreate, started in onStart and
 * onRestart, asked for an immediate fix in onResume, stopped in onStop, and unregistered and
 * dropped in onDestroy. The SDK calls onReceiveLocation with each result, and only GPS, network
 * and offline-success types with a real longitude and latitude reach the abstract
 * onLocationSuccess. The options, including the mLocSecond interval, are read once in onCreate, so
 * a subclass must set them before that.
 */
package cn.melvirio.supin.activity;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.supin.base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public abstract class LocationActivity extends BaseActivity implements BDLocationListener {

	/**
	 * 定位SDK的核心类
	 */
	protected LocationClient mLocClient = null;

	/**
	 * 定位SDK客户端定位参数选项类
	 */
	protected LocationClientOption mLocOption = null;

	/**
	 * 定位间隔时间 秒
	 */
	protected int mLocSecond = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so mLocClient is already set while the base class's
		// onCreate runs.
		initLocation();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		startLocation();
		super.onStart();
	}

	@Override
	protected void onResume() {
		// requestLocation does nothing unless the client reports it is started, so this depends on
		// onStart having called start() first.
		requestLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		stopLocation();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		destoryLocation();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		startLocation();
		super.onRestart();
	}

	/**
	 * 初始化定位
	 */
	protected void initLocation() {
		// The client is reused if one already exists; a new one is built only after
		// destoryLocation has set it to null.
		if (mLocClient == null) {
			// 声明LocationClient类实例
			mLocClient = new LocationClient(this);
		}
		// Registers on every call, even for a reused client; destoryLocation is the matching
		// unregister.
		mLocClient.registerLocationListener(this);

		// A subclass that sets mLocOption before this point keeps its own options instead of the
		// defaults below.
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		// 设置定位参数
		mLocClient.setLocOption(mLocOption);
	}

	/**
	 * 初始化定位参数
	 */
	private LocationClientOption initLocationOption() {
		// 定位参数设置
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setEnableSimulateGps(false);
		option.SetIgnoreCacheException(false);
		option.setIgnoreKillProcess(true);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		// The SDK takes the interval for periodic fixes in milliseconds: with the default
		// mLocSecond of 30 this is 30000.
		option.setScanSpan(mLocSecond * 1000);
		option.disableCache(true);// 禁止启用缓存定位
		return option;
	}

	/**
	 * 开始定位
	 */
	protected void startLocation() {
		// The isStarted guard keeps onRestart followed by onStart from starting the client twice.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	/**
	 * 请求定位
	 */
	protected void requestLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * 请求离线定位
	 */
	protected void requestOfflineLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestOfflineLocation();
		}
	}

	/**
	 * 停止定位
	 */
	protected void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	/**
	 * 销毁定位
	 */
	protected void destoryLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);
		}
		// Once this is null, the start, request and stop helpers all become no-ops.
		mLocClient = null;
	}

	/**
	 * 定位完成后会获取到定位信息，从BDLocation对象中获取需要的内容
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only the three types that set isLocationSuccess count as usable; every other type,
		// including unknown ones through default, is only logged or dropped.
		if (location != null) {
			boolean isLocationSuccess = false;
			int type = location.getLocType();
			switch (type) {
			case BDLocation.TypeNone:
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			case BDLocation.TypeGpsLocation:
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，"
						+ "GPS定位结果需要一定的搜星时间才能获得， 连接网络的情况下会加速GPS定位速度");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeNetWorkLocation:
				Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeOffLineLocation:
				Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
				isLocationSuccess = true;
				break;
			case BDLocation.TypeServerError:
				Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
				break;
			case BDLocation.TypeNetWorkException:
				Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
				break;
			case BDLocation.TypeCriteriaException:
				Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型，"
						+ " 一般关闭飞行模式或者打开wifi就可以再次定位成功");
				break;
			case BDLocation.TypeOffLineLocationFail:
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			case BDLocation.TypeOffLineLocationNetworkFail:
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			case BDLocation.TypeCacheLocation:
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			default:
				break;
			}
			if (isLocationSuccess) {
				// A fix whose longitude or latitude equals Double.MIN_VALUE is not passed on, even
				// when its type reports success.
				if (location.getLongitude() != Double.MIN_VALUE
						&& location.getLatitude() != Double.MIN_VALUE) {
					onLocationSuccess(location);
				}
			}
		}
	}

	/**
	 * Called at most once per onReceiveLocation call, only for a fix that passed both the type and
	 * the coordinate checks.
	 */
	public abstract void onLocationSuccess(final BDLocation location);

}
