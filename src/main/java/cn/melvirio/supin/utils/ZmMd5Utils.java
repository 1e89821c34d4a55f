/*
 * Delegates the 32-character MD5 to the framework; the 16-character form takes characters 8
 * through 23 of it.
 */
package cn.melvirio.supin.utils;

import cn.melvirio.aframework.utils.Md5Utils;

public final class ZmMd5Utils {

	/** 32位小写 MD5 */
	public static String GetMD5Code32(String str) {
		return Md5Utils.GetMD5Code32(str);
	}

	/** 16位 MD5（32位的中间16位） */
	public static String GetMD5Code16(String str) {
		return GetMD5Code32(str).substring(8, 24);
	}
}
