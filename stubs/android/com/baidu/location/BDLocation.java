/*
 * Getters reread the system properties on each call, while the failure flag is fixed at
 * construction; radius, direction, satellites and speed are constants here, unlike in a real fix.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (a device): values come from Java system properties
 * baidu.location.* (Beijing by default); baidu.location.fail=true gives a failed fix.
 */
public class BDLocation {

	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeOffLineLocationFail = 67;
	public static final int TypeOffLineLocationNetworkFail = 68;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final boolean fail = Boolean.getBoolean("baidu.location.fail");

	private static String setting(String key, String def) {
		return System.getProperty("baidu.location." + key, def);
	}

	public int getLocType() {
		return fail ? TypeServerError : Integer.parseInt(setting("locType", "161"));
	}

	public double getLatitude() {
		return fail ? Double.MIN_VALUE : Double.parseDouble(setting("latitude", "39.915"));
	}

	public double getLongitude() {
		return fail ? Double.MIN_VALUE : Double.parseDouble(setting("longitude", "116.404"));
	}

	public float getRadius() {
		return 30f;
	}

	public float getDirection() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public float getSpeed() {
		return 0f;
	}

	public String getCity() {
		return setting("city", "北京市");
	}

	public String getDistrict() {
		return setting("district", "东城区");
	}

	public String getStreet() {
		return setting("street", "东长安街");
	}

	public String getAddrStr() {
		return setting("addrStr", "中国北京市东城区东长安街");
	}
}
