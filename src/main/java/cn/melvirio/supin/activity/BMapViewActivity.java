/*
 * Abstract activity that passes each location fix from the location base class into the map's
 * my-location layer. Only the first fix goes on to subclasses through onFirstLocationSuccess.
 * Resume, pause and destroy are forwarded to the map view, and skipped while mMapView is null.
 */
package cn.melvirio.supin.activity;

import cn.melvirio.supin.base.BMapLocationActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 带地图的定位界面。子类在 initView 中给 mMapView、mBaiduMap 赋值；第一次定位成功时回调
 * onFirstLocationSuccess。
 */
public abstract class BMapViewActivity extends BMapLocationActivity implements
		BaiduMap.OnMapLoadedCallback {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	/**
	 * Cleared on the first success and never reset, so later fixes only update the map.
	 */
	private boolean isFirstLocation = true;

	public abstract void onFirstLocationSuccess(BDLocation location);

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationData(locData);
		}
		if (isFirstLocation) {
			isFirstLocation = false;
			onFirstLocationSuccess(location);
		}
	}

	@Override
	public void onLocationFail() {
	}

	/** 地图移到该点 */
	protected void toMapLatLng(LatLng point) {
		// Unlike onLocationSuccess, this does not check mBaiduMap for null, so call it only after
		// a subclass has set mBaiduMap.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The map view is paused and destroyed before the superclass, the reverse of the order
		// used on resume.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
