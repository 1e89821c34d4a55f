/*
 * Callback contract for reporting whether a bitmap load succeeded or failed.
 */
package zm.imageloader;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {

	void loadingBitmapSuccess(Bitmap bitmap);

	void loadingBitmapFailed();
}
