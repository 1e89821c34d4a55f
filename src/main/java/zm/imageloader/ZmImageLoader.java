/*
 * Contract for showing an image from a URL in an ImageView, optionally with a placeholder and
 * callback.
 */
package zm.imageloader;

import android.widget.ImageView;

public interface ZmImageLoader {

	void loadImage(String url, ImageView iv);

	void loadImage(String url, ImageView iv, int defaultResId);

	void loadImage(String url, ImageView iv, int defaultResId, LoadingBitmapListener listener);
}
