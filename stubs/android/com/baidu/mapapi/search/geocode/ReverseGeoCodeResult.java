package com.baidu.mapapi.search.geocode;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's reverse geocode result: the queried point with the address of
 * the location settings (see BDLocation); no point gives RESULT_NOT_FOUND.
 */
public class ReverseGeoCodeResult extends SearchResult {

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail = new AddressComponent();

	public static class AddressComponent {
		public String city;
	}

	ReverseGeoCodeResult(LatLng location) {
		this.location = location;
		BDLocation settings = new BDLocation();
		if (location == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
		address = settings.getAddrStr();
		addressDetail.city = settings.getCity();
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return new ArrayList<PoiInfo>();
	}
}
