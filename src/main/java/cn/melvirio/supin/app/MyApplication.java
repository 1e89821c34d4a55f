/*
 * Holds process-wide static state: the user id, session key, city and last location.
 * initApplication stores the instance, creates a Handler, initializes the Baidu map SDK, reloads
 * the user id and session key from SpUtils, starts JPush and sets the JsonUtils key names.
 * BMapLocationActivity overwrites the location fields on each successful fix.
 */
package cn.melvirio.supin.app;

import android.os.Handler;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.supin.jpush.JPushUtils;
import cn.melvirio.supin.utils.SpUtils;

import com.baidu.mapapi.SDKInitializer;

import zm.imageloader.ZmImageLoader;
import zm.imageloader.impl.ImageLoaderUniversal;

public class MyApplication extends AfApplication{

	public static MyApplication mApplication;
	
	public static Handler handler;
	
	public static String mID;
	public static String sessionKey = "";
	public static String city = "";
	public static String cityId = "0";
	
	/**
	 * These stay unset until the first successful location; BMapLocationActivity assigns them
	 * together with city.
	 */
	public static String district;
	public static String address;
	public static double latitude;
	public static double longitude;

	@Override
	public void initApplication() {
		mApplication = this;
		handler = new Handler();
		SDKInitializer.initialize(getApplicationContext());
		mID = (String) SpUtils.getData(getApplicationContext(),"user_id","");
		sessionKey = (String) SpUtils.getData(getApplicationContext(),"sessionKey","");

		JPushUtils.getInstance().init(getApplicationContext(),false);
		JsonUtils.init("Code", "Msg", "Data");
	}
	
	@Override
	public ZmImageLoader initImageLoader() {
		return ImageLoaderUniversal.getInstance(this);
	}
}
