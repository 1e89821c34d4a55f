/*
 * Lets the user pick an address on a Baidu map. It starts from coordinates passed as string
 * extras, or from the device's first location fix, and each time the map stops moving it
 * reverse-geocodes the map centre and shows the place it finds. A search screen can replace the
 * choice, and the isSearch flag makes the next reverse-geocode result keep that chosen address
 * instead of overwriting it. Pressing the confirm control returns city, address and the
 * coordinates to the caller as double extras.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.locatin.BMapAnimationListener;
import cn.melvirio.supin.utils.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class SelectAddressActivity extends BMapViewActivity implements
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

	private TextView tv_location;
	private TextView et_search;
	private ImageView iv_map_center;

	private String city;
	private String address;
	private double lat;
	private double lng;
	/**
	 * Set just before the map moves to a chosen point. The next successful reverse-geocode result
	 * uses it and clears it, so only that one result keeps the current address; later map moves
	 * take their address from the geocoder.
	 */
	private boolean isSearch;// 判断是从搜索页面过来的

	/**
	 * Created lazily in initView and destroyed in onDestroy. Its results arrive in
	 * onGetReverseGeoCodeResult because this activity is registered as its listener.
	 */
	public GeoCoder mGeoSearch = null;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_select_address);
	}

	@Override
	public void initView() {
		super.initView();
		Intent intent = getIntent();
		if (intent != null) {
			city = intent.getStringExtra("city");
			address = intent.getStringExtra("address");
			String strLat = intent.getStringExtra("lat");
			// A missing or empty extra becomes 0. Together with lng, the pair (0, 0) is later read
			// as "no coordinates given".
			lat = TextUtils.isEmpty(strLat) ? 0 : Double.parseDouble(strLat);
			String strLng = intent.getStringExtra("lng");
			lng = TextUtils.isEmpty(strLng) ? 0 : Double.parseDouble(strLng);
		}

		tv_location = (TextView) findViewById(R.id.tv_location);
		et_search = (TextView) findViewById(R.id.et_search);
		iv_map_center = (ImageView) findViewById(R.id.iv_map_center);

		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);
		((TextView) findViewById(R.id.et_search)).setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mTexturemap);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
		}
		mGeoSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void initData() {
		tv_location.setText(address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.et_search:
			// Request code 1 is matched in onActivityResult. The search screen gets the current
			// city and address as its starting point.
			startActivityForResult(
					new Intent(mActivity,
							SearchAddressActivity.class).putExtra("city", city)
							.putExtra("address", address), 1);
			break;
		case R.id.tv_search:
			Intent intent = new Intent();
			intent.putExtra("city", city);
			intent.putExtra("address", address);
			// Sent as doubles even though they arrived as strings, so the receiver has to read
			// them with getDoubleExtra.
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			city = data.getStringExtra("city");
			address = data.getStringExtra("address");
			// Missing coordinates default to 0 here.
			lat = data.getDoubleExtra("lat", 0);
			lng = data.getDoubleExtra("lng", 0);
			tv_location.setText(address);

			if (mBaiduMap != null) {
				// Set before moving the map, so the reverse-geocode of the new position keeps the
				// searched address instead of replacing it.
				isSearch = true;
				LatLng point = new LatLng(lat, lng);
				toMapLatLng(point);
			}
		}
	}

	@Override
	public void onFirstLocationSuccess(BDLocation location) {
		if (lat == 0 && lng == 0) {// 未带坐标：移到定位点，由其地址解析结果填入位置
			toMapLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			return;
		}
		// Coordinates were supplied, so the located fix is ignored and the map goes to them with
		// the given address kept.
		isSearch = true;
		LatLng point = new LatLng(lat, lng);
		toMapLatLng(point);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (status != null) {
			tv_location.setText("正在获取位置信息...");
			// Runs after every finished pan or zoom. The label shows a placeholder until the
			// reverse-geocode answer for the new centre arrives.
			BMapUtils.searchLatLngToAddress(mGeoSearch, status.target);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The result is applied only after the centre pin's animation ends, so the fields
			// change in the listener callback and not straight away.
			BMapUtils.startTranslateAnim(iv_map_center,
					new BMapAnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							if (isSearch) {
								isSearch = false;
								// Only an empty city is filled from the geocode; the chosen
								// address stays as it is.
								if (TextUtils.isEmpty(city)) {
									city = result.getAddressDetail().city;
								}
								tv_location.setText(address);
							} else {
								city = result.getAddressDetail().city;
								address = result.getAddress();
								lat = result.getLocation().latitude;
								lng = result.getLocation().longitude;
								// When the first POI near the point is present, it overrides
								// whichever of city, name and coordinates it actually carries. For
								// example, a POI with a name but no location replaces the address
								// while the geocoded lat/lng stay.
								if (result.getPoiList() != null
										&& result.getPoiList().size() > 0) {
									PoiInfo poiInfo = result.getPoiList().get(0);
									if (!TextUtils.isEmpty(poiInfo.city)) {
										city = poiInfo.city;
									}
									if (!TextUtils.isEmpty(poiInfo.name)) {
										address = poiInfo.name;
									}
									if (poiInfo.location != null) {
										lat = poiInfo.location.latitude;
										lng = poiInfo.location.longitude;
									}
								}
								tv_location.setText(address);
							}
						}

					});
		} else {
			// On failure or a null result, the label shows the error text and a toast appears. The
			// stored city, address and coordinates keep their previous values.
			tv_location.setText(BMapUtils.getSearchErrorMsg(result));
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		// Nulled after destroy so no later code reuses the released geocoder.
		mGeoSearch = null;
	}

}
