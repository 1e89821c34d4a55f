/*
 * Baidu map helpers: start a reverse geocode, bounce a view, and turn a search result's error code
 * into a Chinese message or a toast.
 */
package cn.melvirio.supin.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.melvirio.supin.locatin.BMapAnimationListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public final class BMapUtils {

	/** 反地理编码：坐标转地址，结果回调到 GeoCoder 的监听 */
	public static void searchLatLngToAddress(GeoCoder geoCoder, LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/** 地图中心图钉跳动一下 */
	public static void startTranslateAnim(View view, BMapAnimationListener listener) {
		// Moves up by half the view's height over 200 ms, then repeats once in reverse to come
		// back, so the whole bounce lasts 400 ms before onAnimationEnd.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -view.getHeight() / 2f);
		anim.setDuration(200);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(1);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
	}

	public static String getSearchErrorMsg(SearchResult result) {
		// A missing result or error code gets the same message as any unlisted code.
		if (result == null || result.error == null) {
			return "未找到结果";
		}
		switch (result.error) {
		case NO_ERROR:
			// No error maps to an empty message.
			return "";
		case NETWORK_ERROR:
			return "网络错误";
		case NETWORK_TIME_OUT:
			return "网络超时";
		case KEY_ERROR:
			return "key有误";
		case PERMISSION_UNFINISHED:
			return "授权未完成";
		default:
			return "未找到结果";
		}
	}

	public static void showErrorToast(Context context, SearchResult result) {
		ToastUtils.showToast(context, getSearchErrorMsg(result));
	}
}
