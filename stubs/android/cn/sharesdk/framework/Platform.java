package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a ShareSDK platform (a social service): share() answers onError on the main looper,
 * as no client of the platform is installed here.
 */
public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new Throwable(name + " client is not installed"));
			}
		});
	}

	/** What would be shared; nothing is sent here. */
	public static class ShareParams {

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setUrl(String url) {
		}

		public void setAddress(String address) {
		}
	}
}
