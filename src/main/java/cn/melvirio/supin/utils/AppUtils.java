/*
 * Static helpers for login state, screen width, distance text, image downscaling and window
 * dimming.
 */
package cn.melvirio.supin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.util.Locale;

import cn.melvirio.supin.app.MyApplication;

public final class AppUtils {

	public static boolean islogin() {
		// Reads the is_login flag through SpUtils and defaults to false when it was never stored.
		return (Boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
	}

	public static int getWindowWidth(Context ctx) {
		WindowManager w = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		return w.getDefaultDisplay().getWidth();
	}

	/** 米转公里，保留一位小数 */
	public static String metreToKm(int metre) {
		// e.g. 2345 metres gives "2.3".
		return String.format(Locale.CHINA, "%.1f", metre / 1000.0);
	}

	/** 压缩本地图片 */
	public static Bitmap revitionImageSize(String path) {
		return ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
	}

	/** 设置窗口半透明 */
	public static void setBackAlpha(Context ctx, float alpha) {
		// ctx must be an Activity; alpha 1.0 restores full opacity.
		WindowManager.LayoutParams params = ((Activity) ctx).getWindow().getAttributes();
		params.alpha = alpha;
		((Activity) ctx).getWindow().setAttributes(params);
	}
}
