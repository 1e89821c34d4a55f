/*
 * Reads and writes single values in the private "share_data" preferences file, choosing the typed
 * getter or setter from the runtime type of the value or the default.
 */
package cn.melvirio.supin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other types, e.g. Double, are stored as their toString text; null stores a null
			// string.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply writes to disk in the background; the in-memory value is visible at once.
		editor.apply();
	}

	/** 返回值类型与默认值相同 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = sp(context);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// The default's type must match what is stored under the key, or the typed getter throws
		// ClassCastException.
		return sp.getString(key, (String) defValue);
	}

	public static void clearData(Context context) {
		sp(context).edit().clear().apply();
	}
}
