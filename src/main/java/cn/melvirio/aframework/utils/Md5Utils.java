/*
 * Hashes a string to a fixed-length lower-case hex MD5 text, for callers that need a 32-character
 * digest of its UTF-8 bytes.
 */
package cn.melvirio.aframework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/** 32-character lower-case hex MD5 of the UTF-8 bytes. */
	public static String GetMD5Code32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives an int from 0 to 255 (byte -1 becomes 255, printed "ff"), and
				// zero-padding keeps every byte at two characters, so 16 digest bytes give 32.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
