/*
 * Static helpers for screen size, dp/sp-to-pixel conversion, a standard popup window, window
 * dimming, phone-number checks, date strings and a countdown string, plus switchable debug
 * logging. SharedPop builds its popup with getPopWindow and dims the screen with setBackAlpha from
 * here. SharedUtils takes its context from getContext to start ShareSDK. The only static state is
 * loadingDialog and the ISDEBUG flag that gates outLog.
 */
package cn.melvirio.supin.popuwin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.melvirio.supin.app.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyshareUtils {
	/** 加载中,转圈dialog **/
	public static Dialog loadingDialog;
	/**
	 * outLog writes only while this is true; it is neither final nor private, so code in the
	 * package can switch logging at runtime.
	 */
	static boolean ISDEBUG = true;

	/**
	 * 屏幕宽高和控件宽高具体参数
	 */

	public static int getWindowWidth(Context ctx) {
		// Width in pixels of the default display, read through the window service of whatever
		// context is passed in.
		WindowManager w = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		return w.getDefaultDisplay().getWidth();
	}

	public static int getWindowHeight(Context ctx) {
		WindowManager w = (WindowManager) ctx
				.getSystemService(ctx.WINDOW_SERVICE);
		return w.getDefaultDisplay().getHeight();
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding, but scaledDensity also includes the user's font-size setting, so text
		// sizes follow it.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 常用popWin的参数
	 */
	public static PopupWindow getPopWindow(View contentView) {
		// Focusable is true and a background drawable is set, so the popup can take focus and
		// close on back presses or touches outside it.
		PopupWindow pop = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
		return pop;
	}

	/**
	 * 获取上下文
	 */
	public static Context getContext() {
		// Returns the static application instance, so callers without an Activity can still get a
		// context.
		return MyApplication.mApplication;
	}

	/**
	 * 判断是否是一个符合规则的手机号
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// matches must cover the whole string: a 1 followed by exactly ten digits, 11 characters
		// in all. A space or a country prefix makes it fail.
		String regex = "1\\d{10}";

		// Null or empty input returns false before matches is reached.
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		} else {
			return phoneNumber.matches(regex);
		}
	}

	/**
	 * 设置半透明
	 */
	public static void setBackAlpha(Context ctx, float alpha) {
		// ctx must be an Activity or the cast throws. The alpha covers the whole window: 1.0 is
		// opaque, and the popups here pass 0.7 to dim it.
		WindowManager.LayoutParams params = ((Activity) ctx).getWindow()
				.getAttributes();
		params.alpha = alpha;
		((Activity) ctx).getWindow().setAttributes(params);
	}

	/**
	 * Date到Stirng
	 */
	public static String getRandomName() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		// The quoted IMG is a literal, followed by the date and the time to the second, so two
		// calls within the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * String到Date
	 */
	public static Date strtodate(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Starts as the current time and stays so if parsing fails. A bad string therefore cannot
		// be told apart from "now".
		Date date = new Date();
		try {
			date = sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}
	/**
	 * debug的时候才输出
	 */
	public static void outLog(Object c,String msg){
		if(ISDEBUG){
			// Tag "log"; the message is prefixed with the simple class name of c, so c must not be
			// null.
			Log.v("log", c.getClass().getSimpleName()+"-->"+msg);
		}
	}
	
	/**
	 * 获取当前时间和几时几分几秒之后的时间差，回转一个可以显示的字符串
	 */
	public static String getPanicTime(String timeStr) {
		// Expects dashes in the date, unlike the slashes that strtodate expects.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millionSeconds =  0;
		try {
			// Kept in seconds. On a parse failure it stays 0, the difference below is negative,
			// and an empty string is returned.
			millionSeconds = sdf.parse(timeStr).getTime()/1000;//秒
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//获取当前日期
		Date curDate =new Date(System.currentTimeMillis());
		long curTime = curDate.getTime()/1000;
		//差值转化为时分秒
		int cha = (int) (millionSeconds-curTime);
		String s;
		// A time already past gives an empty string.
		if (cha<0) {
			s = "";
		}
		else {
			String hour = cha/3600+"";
			String min = cha%3600/60+"";
			String sen = cha%60+"";
			if (hour.length()==1) {
				hour="0"+hour;
			}
			if (min.length()==1) {
				min="0"+min;
			}
			if (sen.length()==1) {
				sen="0"+sen;
			}
			s = hour+":"+min+":"+sen;
		}
		return s;
	}
}
