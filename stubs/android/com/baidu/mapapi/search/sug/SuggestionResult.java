package com.baidu.mapapi.search.sug;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's suggestion result: the keyword itself as the one suggestion,
 * in the query's city (else the location settings' city, see BDLocation) at the settings' point;
 * an empty keyword gives RESULT_NOT_FOUND.
 */
public class SuggestionResult extends SearchResult {

	private List<SuggestionInfo> suggestions;

	public static class SuggestionInfo {
		public String key, city, district;
		public LatLng pt;
	}

	SuggestionResult(SuggestionSearchOption option) {
		if (TextUtils.isEmpty(option.keyword)) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		BDLocation settings = new BDLocation();
		SuggestionInfo info = new SuggestionInfo();
		info.key = option.keyword;
		info.city = TextUtils.isEmpty(option.city) ? settings.getCity() : option.city;
		info.district = settings.getDistrict();
		info.pt = new LatLng(settings.getLatitude(), settings.getLongitude());
		suggestions = new ArrayList<SuggestionInfo>();
		suggestions.add(info);
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
