/*
 * Wrappers around ShareSDK that build Platform.ShareParams from the given content, send them to
 * the platform named by which, and report the outcome with a toast. The SDK is started once in the
 * static initializer, so the first call to any method here triggers it with the application
 * context from MyshareUtils.getContext. The three methods differ in share type and in which fields
 * they set. SharedPop calls share2.
 */
package cn.melvirio.supin.popuwin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.melvirio.supin.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class SharedUtils{
	static {
		// Runs once when the class loads, before the body of any share method, so the application
		// context must already be available at that point.
		ShareSDK.initSDK(MyshareUtils.getContext());
	}
	/**
	 * 
	 * @param btp
	 *            小图，没有图片地址时使用
	 * @param ImageUrl
	 *            图片地址
	 * 
	 * @param which
	 *            （Wechat.NAME、WechatMoments.NAME、QQ.NAME、QZone.NAME）
	 */

	public static  void share1(final Activity ctx, String url, String Title, String Text,
			Bitmap btp, String ImageUrl, String which) {
		// The platform is looked up by its name constant, such as Wechat.NAME, as the javadoc
		// above lists.
		Platform platform = ShareSDK.getPlatform(which);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(1);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setUrl(url);// 网友点击图片之后的connect
		sp.setAddress("");// 分享地址

		sp.setTitle(Title);
		sp.setText(Text);

		// An empty string or the literal text "null" counts as no image, and the bitmap is sent
		// instead. Any other value is sent as the image URL.
		if (TextUtils.isEmpty(ImageUrl) || "null".equals(ImageUrl)) {
			sp.setImageData(btp);
		} else {
			sp.setImageUrl(ImageUrl);
		}
		// The callbacks only show a toast: failure, success or cancel. ctx is final so these inner
		// methods can use it.
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showToast(ctx, "分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				ToastUtils.showToast(ctx, "分享成功");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showToast(ctx, "取消分享");
			}
		});
		// The result reaches the caller only through the listener set above; nothing is returned.
		platform.share(sp);

	}

	public static  void share2(final Activity ctx,String url, String Title, String Text,
			Bitmap btp, String ImageUrl, String which) {
		Platform platform = ShareSDK.getPlatform(which);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Same content as share1, but with share type 4 instead of 1.
		sp.setShareType(4);
		sp.setTitle(Title);
		sp.setText(Text);

		// 单张图片
		if (TextUtils.isEmpty(ImageUrl) || "null".equals(ImageUrl)) {
			sp.setImageData(btp);
		} else {
			sp.setImageUrl(ImageUrl);
		}

		sp.setUrl(url);// 网友点击信息之后的connect
		sp.setTitleUrl(url); // 标题的超链接
		sp.setAddress("");// 分享地址
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showToast(ctx, "分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				ToastUtils.showToast(ctx, "分享成功");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showToast(ctx, "取消分享");
			}
		});
		platform.share(sp);
	}

	/**
	 * Sets only the text and an empty image URL on the params; url, Title, btp and ImageUrl are
	 * not read.
	 */
	public static  void share3(final android.app.Activity ctx, String url, String Title, String Text, android.graphics.Bitmap btp, String ImageUrl, String which) {
		Platform platform = ShareSDK.getPlatform(which);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setText(Text);
		shareParams.setImageUrl("");
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showToast(ctx, "分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				ToastUtils.showToast(ctx, "分享成功");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showToast(ctx, "取消分享");
			}
		});
		platform.share(shareParams);
	}
}
