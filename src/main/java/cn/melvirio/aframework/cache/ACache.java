/*
 * Stores strings as UTF-8 files in an ACache folder under the cache directory, one file per key,
 * each named after the key's hash code. A read returns null when the file is missing or
 * unreadable. A write replaces the old value, and remove reports whether a file was deleted.
 */
package cn.melvirio.aframework.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * String cache kept as files in the app's cache directory.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public String getAsString(String key) {
		try {
			return new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public void put(String key, String value) {
		try {
			Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}
}
