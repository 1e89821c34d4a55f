/*
 * Encrypts a string's UTF-8 bytes with AES under KEY and returns unwrapped Base64. Any failure,
 * such as a key of the wrong length, yields an empty string.
 */
package cn.melvirio.supin.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** 请求参数的 AES 加密（ECB/PKCS5Padding，结果为 Base64） */
public final class AESUtils {

	public static final String DEFAULT_KEY = "supin0123456789a";
	/** 16、24 或 32 个字符 */
	public static String KEY = DEFAULT_KEY;

	public static String encode(String content) {
		try {
			Charset utf8 = Charset.forName("UTF-8");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(utf8), "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes(utf8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
