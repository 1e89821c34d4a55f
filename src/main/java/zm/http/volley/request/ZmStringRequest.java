package zm.http.volley.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Form POST in UTF-8 with a UTF-8 reply. When the system property "supin.server" is set, it replaces
 * the scheme and host of the URL.
 */
public class ZmStringRequest extends Request<String> {

	private final Map<String, String> params;
	private final Response.Listener<String> listener;

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, serverUrl(url), errorListener);
		this.params = params;
		this.listener = listener;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
	}

	private static String serverUrl(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		String server = System.getProperty("supin.server");
		if (server != null && !server.isEmpty()) {
			url = url.replaceFirst("^[a-zA-Z]+://[^/]+", Matcher.quoteReplacement(server));
		}
		return url;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				map.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return map;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
