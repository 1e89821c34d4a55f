package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK (a social service): no share client exists here, see Platform. */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
