package cn.melvirio.aframework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads replies of the form {codeKey: "200", msgKey: "...", dataKey: [...]}.
 */
public class JsonUtils {

	private static final String SUCCESS_CODE = "200";
	private static String codeKey = "Code";
	private static String dataKey = "Data";

	public static void init(String codeKey, String msgKey, String dataKey) {
		JsonUtils.codeKey = codeKey;
		JsonUtils.dataKey = dataKey;
	}

	public static boolean filterJson(String json) {
		try {
			return SUCCESS_CODE.equals(JSON.parseObject(json).getString(codeKey));
		} catch (Exception e) {
			return false;
		}
	}

	/** The data array as a list; empty, never null, when it is missing or unreadable. */
	public static <T> List<T> parseJson(String json, Class<T> clazz) {
		try {
			JSONArray array = JSON.parseObject(json).getJSONArray(dataKey);
			if (array != null) {
				return array.toJavaList(clazz);
			}
		} catch (Exception e) {
			// unreadable reply: no rows
		}
		return new ArrayList<T>();
	}
}
