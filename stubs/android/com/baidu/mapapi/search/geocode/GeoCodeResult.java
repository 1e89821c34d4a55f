package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's geocode result (the stand-in GeoCoder answers reverse queries only). */
public class GeoCodeResult extends SearchResult {
}
