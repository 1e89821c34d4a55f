/*
 * Shows images from URLs in ImageViews through Universal Image Loader. The first getInstance call
 * initializes the library's global loader once, and the loadImage methods rely on that
 * initialization. Each load builds fresh display options around a placeholder drawable. The
 * listener variant forwards the loader's completion and failure callbacks to a
 * LoadingBitmapListener.
 */
package zm.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import zm.imageloader.LoadingBitmapListener;
import zm.imageloader.ZmImageLoader;

/**
 * Sets up Universal Image Loader for the whole app, so ImageLoader.getInstance() works everywhere.
 */
public class ImageLoaderUniversal implements ZmImageLoader {

	/**
	 * Set once under the class lock; when non-null, the global loader has been initialized.
	 */
	private static ImageLoaderUniversal instance;

	public static synchronized ImageLoaderUniversal getInstance(Context context) {
		if (instance == null) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options(R.drawable.default_img)).build());
			instance = new ImageLoaderUniversal();
		}
		return instance;
	}

	/**
	 * The same drawable serves as loading, empty-URL and failure image; results are cached in
	 * memory and on disk.
	 */
	private static DisplayImageOptions options(int defaultResId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void loadImage(String url, ImageView iv) {
		loadImage(url, iv, R.drawable.default_img);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultResId) {
		// Options are rebuilt per call, so each view gets its own placeholder.
		ImageLoader.getInstance().displayImage(url, iv, options(defaultResId));
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultResId, final LoadingBitmapListener listener) {
		ImageLoader.getInstance().displayImage(url, iv, options(defaultResId), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.loadingBitmapSuccess(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The FailReason is dropped; the listener only learns that loading failed.
				listener.loadingBitmapFailed();
			}
		});
	}
}
