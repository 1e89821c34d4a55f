/*
 * Every setter ignores its value here, whereas the SDK's option object keeps each setting for the
 * client.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK's options; the stand-in client needs none of them. */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void disableCache(boolean disable) {
	}
}
