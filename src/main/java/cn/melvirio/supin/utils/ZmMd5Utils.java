package cn.melvirio.supin.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ZmMd5Utils {

	/** 32位小写 MD5 */
	public static String GetMD5Code32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 16位 MD5（32位的中间16位） */
	public static String GetMD5Code16(String str) {
		return GetMD5Code32(str).substring(8, 24);
	}
}
