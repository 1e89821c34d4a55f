package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's map (a renderer): a status change posts
 * start, change and finish with the new status on the main looper, as a finished move would.
 */
public class BaiduMap {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnMapStatusChangeListener statusListener;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	BaiduMap() {
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			handler.post(callback::onMapLoaded);
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus status = new MapStatus(update.target);
		handler.post(() -> {
			if (statusListener != null) {
				statusListener.onMapStatusChangeStart(status);
				statusListener.onMapStatusChange(status);
				statusListener.onMapStatusChangeFinish(status);
			}
		});
	}
}
