/*
 * Static helpers for activities: logging, toasts, trimmed text reading, month formatting,
 * image-loader options and dp conversion. Further helpers dial numbers, show a two-button hint
 * dialog, open URLs, look up the app version, and measure or clear the internal and external cache
 * directories.
 */
package cn.melvirio.supin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.supin.R;
import cn.melvirio.supin.listener.HintDialogListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AtyUtils {

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" instead of failing.
		Log.i(tag, String.valueOf(msg));
	}

	public static void showShort(Context context, String msg, boolean flag) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String getText(TextView tv) {
		return tv.getText().toString().trim();
	}

	public static boolean isTextEmpty(TextView tv) {
		return TextUtils.isEmpty(getText(tv));
	}

	/** 日期显示为 yyyy-MM，无法解析时原样返回 */
	public static String getFormatData2(String date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		try {
			// Parsing and reformatting keeps only the year and month of text such as "YYYY-MM-DD";
			// text that does not begin with a year and month comes back unchanged.
			return format.format(format.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static DisplayImageOptions getDisplayImageOptions(int imageRes) {
		// One resource serves as the loading, empty-URI and failure image, with memory and disk
		// caching on.
		return new DisplayImageOptions.Builder().showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes).showImageOnFail(imageRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
		// rather than 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void showHintDialog(Context context, String title, String msg,
			final HintDialogListener listener) {
		View view = View.inflate(context, R.layout.dialog_default_hint, null);
		// The dialog is built first, gets its texts and listeners, and is shown only at the end.
		final Dialog dialog = showDilaog(context, view, R.style.SimpleDialog, Gravity.CENTER);
		((TextView) view.findViewById(R.id.tv_hint_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_hint_message)).setText(msg);
		view.findViewById(R.id.tv_hint_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_hint_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog closed;
				// cancel only dismisses.
				dialog.dismiss();
				if (listener != null) {
					listener.clickConfirmButton();
				}
			}
		});
		dialog.show();
	}

	/** 返回设置好内容和位置的对话框，由调用者 show */
	public static Dialog showDilaog(Context context, View view, int style, int gravity) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		return dialog;
	}

	public static void updateByBrower(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty name, or code 0 below, if the package lookup fails.
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		// Under 1 MB the size is whole kilobytes, truncated: 1536 bytes gives "1KB", while 3 MB
		// gives "3.00MB".
		if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		}
		return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		// A null directory, such as a missing external cache, counts as 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// Sizes add up recursively over the whole tree; a directory whose listFiles returns null
		// adds nothing.
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 删除目录下的内容，保留目录本身 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete fails on a non-empty directory.
				deleteDir(child);
				child.delete();
			}
		}
	}
}
