/*
 * Activity base that ties a Baidu LocationClient to the activity lifecycle and turns each location
 * callback into a success or a failure. onCreate builds and configures the client, onStart starts
 * it, onResume asks for an immediate fix, onStop stops it, and onDestroy unregisters it and drops
 * it. onReceiveLocation classifies the result type and copies a good fix into MyApplication's
 * static fields before calling onLocationSuccess; otherwise it calls onLocationFail.
 */
package cn.melvirio.supin.base;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.supin.app.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public abstract class BMapLocationActivity extends BaseActivity implements
		BDLocationListener {

	protected LocationClient mLocClient = null;
	protected LocationClientOption mLocOption = null;
	/**
	 * Read only when the option is first built in initLocationOption, so set it before onCreate; a
	 * value of 60 gives a scan span of 60000 ms.
	 */
	protected int mLocSecond = 60;// 定位间隔时间,单位为秒

	/*
	 * *****************************************************************************
	 * Activity周期方法重写
	 * *****************************************************************************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the client is already built and configured when the base
		// class's onCreate runs.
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
		// Takes effect only if onStart has already started the client; otherwise requestLocation
		// does nothing.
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
		super.onRestart();
	}

	/*
	 * *****************************************************************************
	 * 百度位置服务定位方法
	 * *****************************************************************************
	 */
	protected void initLocation() {
		// Reuses an existing client and option, so a repeat call only registers this listener
		// again and reapplies the option.
		if (mLocClient == null) {
			// 声明LocationClient类
			mLocClient = new LocationClient(this);
		}
		// 注册监听函数
		mLocClient.registerLocationListener(this);
		if (mLocOption == null) {
			// 初始化参数对象
			mLocOption = initLocationOption();
		}
		// 设置参数
		mLocClient.setLocOption(mLocOption);
	}

	private LocationClientOption initLocationOption() {
		// Builds fixed settings: high-accuracy mode, bd09ll coordinates, a repeat interval of
		// mLocSecond seconds, address and location description, device direction, GPS on,
		// simulated GPS off and caching disabled.
		LocationClientOption option = new LocationClientOption();
		/**
		 * 设置定位模式 Hight_Accuracy 高精度； Battery_Saving 低功耗； Device_Sensors 仅设备(Gps)；
		 * 默认为高精度
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		/**
		 * 国测局加密的坐标的话，则使用gcj02，即：option.setCoorType("gcj02");
		 * 百度加密的坐标的话，则使用bd09ll，即：option.setCoorType("bd09ll"); 默认为gcj02
		 */
		option.setCoorType("bd09ll");
		/**
		 * 设置发起定位请求的间隔，int型，单位为ms 如果设置为0，则代表单次定位，即仅定位一次 如果设置非0，需设置1000ms以上才有效
		 * 默认是0
		 */
		option.setScanSpan(mLocSecond * 1000);
		/**
		 * true，返回包含地址描述的定位结果 false，返回不包含地址描述的定位结果 默认是false
		 */
		option.setIsNeedAddress(true);// 可选，是否需要地址信息，默认为不需要，即参数为false
		/**
		 * true，返回地址所描述的周边地址，用@分割开 false，不返回地址所描述的周边地址 默认是true
		 */
		option.setIsNeedLocationDescribe(true);// 可选，是否需要位置语义化结果
		/**
		 * 在网络定位时，是否需要设备方向 true：需要 false：设备方向 默认是 false
		 */
		option.setNeedDeviceDirect(true);
		/**
		 * 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		 */
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		/**
		 * 设置是否开启gps定位 默认是true
		 */
		option.setOpenGps(true);
		/**
		 * 设置定位的是否需要返回位置Wifi列表以及GPS有效数 默认是true
		 */
		option.setIsNeedLocationPoiList(true);
		/**
		 * 设置是否开启模拟GPS定位 默认false 适合室内查看适配情况
		 */
		option.setEnableSimulateGps(false);
		/**
		 * 禁止启用缓存定位 默认缓存定位
		 */
		option.disableCache(true);
		return option;
	}

	/**
	 * The isStarted checks in this helper and the ones below make a second start or stop do
	 * nothing, and every helper becomes a no-op once destoryLocation has cleared the client.
	 */
	protected void startLocation() {
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	protected void requestLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}

	protected void requestOfflineLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestOfflineLocation();
		}
	}

	protected void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	protected void destoryLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			// 移除监听函数
			mLocClient.unRegisterLocationListener(this);
			// Clearing the reference is what makes the other helpers skip; initLocation has to run
			// again to build a new client.
			mLocClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is ignored, so neither onLocationSuccess nor onLocationFail is called.
		if (location != null) {
			boolean isLocationSuccess = false;
			// Only GPS, network and offline results set isLocationSuccess; every other type,
			// including the default branch, only logs and ends in onLocationFail.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得，"
						+ " 连接网络的情况下会加速GPS定位速度");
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
			case 68:
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			case BDLocation.TypeOffLineLocationFail:
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			case BDLocation.TypeCacheLocation:
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			case BDLocation.TypeNone:
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			default:
				break;
			}
			// A success type still fails here if either coordinate equals Double.MIN_VALUE, which
			// this check treats as having no usable position.
			if (!isLocationSuccess
					|| location.getLongitude() == Double.MIN_VALUE
					|| location.getLatitude() == Double.MIN_VALUE) {
				onLocationFail();
			} else {
				// The MyLocationData takes the radius, direction, coordinates, satellite count and
				// speed from the same BDLocation.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(location.getDirection())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.satellitesNum(location.getSatelliteNumber())
						.speed(location.getSpeed()).build();
				
				// 更改城市
				MyApplication.city = location.getCity();
				// 更改地址
				MyApplication.district = location.getDistrict();
				// 更改地址
				MyApplication.address = location.getAddrStr();
				// 更改地址纬度
				MyApplication.latitude = location.getLatitude();
				// 更改地址经度
				MyApplication.longitude = location.getLongitude();
				
				// The MyApplication fields are written before this call, so onLocationSuccess
				// already sees the new city, district, address and coordinates.
				onLocationSuccess(location, locData);
			}
		}
	}

	/**
	 * 定位成功
	 */
	public abstract void onLocationSuccess(BDLocation location,
			MyLocationData locData);

	/**
	 * 定位失败
	 */
	public abstract void onLocationFail();
}
