package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's result base: the error code. */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR, NETWORK_TIME_OUT, KEY_ERROR, PERMISSION_UNFINISHED
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
