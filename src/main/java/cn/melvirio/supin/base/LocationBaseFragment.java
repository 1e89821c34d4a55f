/*
 * Ties a Baidu location client to the fragment lifecycle. The client is built and configured in
 * onActivityCreated, started in onStart and asked for a fix in onResume. It is stopped in onStop
 * and released in onDestroy. Each result arrives in onReceiveLocation, which logs its type. Only
 * GPS, network and offline fixes with real coordinates are passed on to the subclass's
 * onLocationSuccess.
 */
package cn.melvirio.supin.base;

import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 
 * @desc 定位
 */
public abstract class LocationBaseFragment extends BaseFragment implements BDLocationListener {
	
	protected LocationClient mLocClient = null;
	protected LocationClientOption mLocOption = null;
	/**
	 * Scan interval in seconds. It is read only when the option is first built, so a subclass must
	 * change it before onActivityCreated; later changes are ignored because mLocOption is reused.
	 */
	protected int mLocSecond = 30;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initLocation();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		// The isStarted guard makes a repeated onStart harmless, since start is never called on a
		// running client.
		startLocation();
		super.onStart();
	}
	
	@Override
	public void onResume() {
		// Runs after onStart has started the client, so each resume asks for an immediate fix on
		// top of the periodic scan.
		requestLocation();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Only stops the client; the client and its listener are kept so the next onStart can
		// restart it.
		stopLocation();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Unlike onStop, this also unregisters the listener and drops the client.
		destoryLocation();
		super.onDestroy();
	}
	
	/**
	 * 初始化定位
	 */
	protected void initLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(mActivity);
		}
		mLocClient.registerLocationListener(this); // 注册监听函数
		if (mLocOption == null) {
			mLocOption = initLocationOption();
		}
		mLocClient.setLocOption(mLocOption);
	}

	/**
	 * 初始化定位参数
	 * @return
	 */
	private LocationClientOption initLocationOption() {
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		locationOption.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
		locationOption.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		locationOption.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位进程
		locationOption.setIsNeedAddress(true);// 设置是否需要地址信息
		locationOption.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
		locationOption.setIsNeedLocationPoiList(true);// 设置是否需要返回poi的列表
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		locationOption.setNeedDeviceDirect(true);// 设置是否需要设备方向结果
		locationOption.setOpenGps(true);// 设置是否使用gps
		// Converts seconds to milliseconds, e.g. the default 30 gives a scan span of 30000 ms.
		locationOption.setScanSpan(mLocSecond * 1000);// 设置发起定位请求的间隔，单位ms
		locationOption.disableCache(true);
		return locationOption;
	}
	
	/**
	 * 开启定位
	 */
	protected void startLocation() {
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}
	
	/**
	 * 请求定位
	 */
	protected void requestLocation() {
		// Does nothing before onStart or after onStop, because the client is not started then.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
	}
	
	/**
	 * 请求离线定位
	 */
	protected void requestOfflineLocation() {
		// Same guard as requestLocation: it is a no-op unless the client exists and is started.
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
			// Stops a running client before unregistering it.
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			mLocClient.unRegisterLocationListener(this);// 注销监听函数
			// With the field null, start, request and stop all become no-ops until initLocation
			// builds a new client.
			mLocClient = null;
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is ignored: nothing is logged and nothing is forwarded.
		if (location != null) {
			boolean isLocationSuccess = false;// 定位状态
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
				/**
				 * GPS定位结果
				 */
				Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， 连接网络的情况下会加速GPS定位速度");
				// 定位成功
				isLocationSuccess = true;
				break;
			case BDLocation.TypeNetWorkLocation:
				/**
				 * 网络定位结果 ，表示网络定位成功，属于有效的定位结果
				 */
				Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
				// 定位成功
				isLocationSuccess = true;
				break;
			case BDLocation.TypeOffLineLocation:
				/**
				 * 离线定位成功结果 ，属于有效的定位结果
				 */
				Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
				// 定位成功
				isLocationSuccess = true;
				break;
			case BDLocation.TypeServerError:
				/**
				 * server定位失败
				 */
				Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
				break;
			case BDLocation.TypeNetWorkException:
				/**
				 * 网络连接失败 ，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网
				 */
				Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
				break;
			case BDLocation.TypeCriteriaException:
				/**
				 * 无法定位结果 ，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， 一般关闭飞行模式或者打开wifi就可以再次定位成功
				 */
				Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， 一般关闭飞行模式或者打开wifi就可以再次定位成功");
				break;
			case BDLocation.TypeCacheLocation:
				/**
				 * 缓存定位结果 ，目前该功能已经取消，由离线定位来代替
				 */
				Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
				break;
			case BDLocation.TypeOffLineLocationFail:
				/**
				 * 离线定位失败结果
				 */
				Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
				break;
			case 68:
				/**
				 * 离线定位成功结果，已取消
				 */
				Log.i("定位结果描述", "离线定位成功结果 ，已取消");
				break;
			case BDLocation.TypeNone:
				/**
				 * 无效定位结果
				 */
				Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
				break;
			// Unlisted result types are neither logged nor treated as success.
			default:
				break;
			}
			if (isLocationSuccess) {// 定位成功
				// Even a success type is dropped if either coordinate equals Double.MIN_VALUE;
				// both must differ from it.
				if (location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {// 经纬度有效
					onLocationSuccess(location);
				}
			}
		}
	}
	
	/**
	 * Called only for GPS, network or offline fixes whose latitude and longitude both differ from
	 * Double.MIN_VALUE.
	 */
	public abstract void onLocationSuccess(BDLocation location);
}
