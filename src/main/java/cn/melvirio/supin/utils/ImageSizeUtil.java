/*
 * Decodes a local image at a power-of-two sample size chosen from its bounds.
 */
package cn.melvirio.supin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageSizeUtil {

	/** 按目标宽高缩小采样解码本地图片 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles while halving again still meets the target on either side: 4000x3000 toward
		// 1000x1000 gives 2, then 4, then stops at 500 and 375, so it decodes at 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				|| options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
