package cn.melvirio.supin.jpush;

import android.content.Context;
import android.util.Log;

/** Stand-in for the app's JPush wrapper (a push service): no push service is reached here. */
public class JPushUtils {

	private static final JPushUtils INSTANCE = new JPushUtils();

	public static JPushUtils getInstance() {
		return INSTANCE;
	}

	public void init(Context context, boolean debug) {
		Log.i("JPushUtils", "push service not available");
	}

	public void setAlias(String alias) {
		Log.i("JPushUtils", "alias not sent: " + alias);
	}
}
