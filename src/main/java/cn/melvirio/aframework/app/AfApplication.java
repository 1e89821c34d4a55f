/*
 * Application base that stores the application context and the image loader in static fields at
 * startup, before initApplication runs, so that hook can already use them.
 */
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.imageloader.ZmImageLoader;

public abstract class AfApplication extends Application {

	public static Context appContext;

	public static ZmImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		imageLoader = initImageLoader();
		initApplication();
	}

	public abstract void initApplication();

	public abstract ZmImageLoader initImageLoader();
}
