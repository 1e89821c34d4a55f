/*
 * Checks how ZmStringRequest forms its URL and body without sending anything. The URL is trimmed,
 * and when the supin.server system property is set it replaces the scheme and host while the path
 * stays. Null parameters become empty strings, and the body is a UTF-8 percent-encoded form.
 */
package zm.http.volley.request;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZmStringRequestTest {
	@After
	public void clear() {
		// System properties are JVM-wide, so the override is cleared after each test to keep it
		// from reaching others.
		System.clearProperty("supin.server");
	}

	@Test
	public void urlIsTrimmedAndPointedAtTheServerSetting() {
		String named = "https://api.jobs.example/Web_Services.asmx/User002GetUserInfo   ";
		assertEquals("https://api.jobs.example/Web_Services.asmx/User002GetUserInfo",
				new ZmStringRequest(named, null, null, null).getUrl());
		System.setProperty("supin.server", "http://127.0.0.1:8123");
		assertEquals("http://127.0.0.1:8123/Web_Services.asmx/User002GetUserInfo",
				new ZmStringRequest(named, null, null, null).getUrl());
	}

	@Test
	public void nullValuesGoAsEmptyInAUtf8Form() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionKey", null);
		ZmStringRequest r = new ZmStringRequest("http://h/x", params, null, null);
		assertEquals("", r.getParams().get("sessionKey"));
		params.clear();
		params.put("name", "张");
		// 张 is three UTF-8 bytes, each one escaped, and every pair ends with &, the last one
		// included.
		assertEquals("name=%E5%BC%A0&", new String(new ZmStringRequest("http://h/x", params, null, null).getBody(),
				StandardCharsets.UTF_8));
	}
}
