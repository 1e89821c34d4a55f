package zm.http.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.app.AfApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ZmVolley {

	private static RequestQueue queue;

	/**
	 * False, with a toast, when there is no connected network; false without a toast for a null context.
	 */
	public static boolean isNetworkConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT).show();
		return false;
	}

	public static synchronized void request(Request<?> request) {
		if (queue == null) {
			queue = Volley.newRequestQueue(AfApplication.appContext);
		}
		queue.add(request);
	}
}
