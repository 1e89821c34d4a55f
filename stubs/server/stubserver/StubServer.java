package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's backend, the Web_Services.asmx API (replies {"Code","Msg","Data"} in JSON), in-process on
 * 127.0.0.1. It routes on the endpoint name after "Web_Services.asmx/", keeps its data in memory (seeded from
 * stubserver/seed.json) and serves uploaded images under /Attach/Images/ and résumé documents under /Attach/Resume/.
 */
public final class StubServer {
	interface Api {
		JSONObject call(Req r);
	}

	/** A refusal: ends a call with its code and message. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One call: its parameters (names in any case, missing ones "") and the store. */
	static final class Req {
		final Store s;
		private final Map<String, String> params;

		Req(Store s, Map<String, String> params) {
			this.s = s;
			this.params = params;
		}

		String p(String name) {
			return params.getOrDefault(name.toLowerCase(Locale.ROOT), "");
		}

		double d(String name) {
			try {
				return Double.parseDouble(p(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The member of the sessionKey, or null. */
		JSONObject me() {
			String id = s.sessions.get(p("sessionKey"));
			return id == null ? null : s.find("members", "Id", id);
		}

		/** The member of the sessionKey, of the given MemberType unless that is null; refuses otherwise. */
		JSONObject member(String type) {
			JSONObject m = me();
			check(m != null, "401", "请先登录");
			check(type == null || type.equals(m.getString("MemberType")), "403", "2".equals(type) ? "仅限企业会员使用" : "仅限个人会员使用");
			return m;
		}
	}

	private final HttpServer http;
	private final String root;
	private final Store store;
	private final Map<String, Api> routes = new HashMap<>();

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		root = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store(root);
		Browse.routes(routes);
		Accounts.routes(routes);
		Positions.routes(routes);
		Resumes.routes(routes);
		Messages.routes(routes);
		UserCentre.routes(routes);
		Company.routes(routes);
		Talent.routes(routes);
		http.createContext("/", this::handle);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "http://127.0.0.1:PORT", to put in place of the app's scheme://host. */
	public String root() {
		return root;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/Attach/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] b = store.images.get(name);
				if (b == null) {
					try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/images/" + name)) {
						b = in == null ? null : in.readAllBytes();
					}
				}
				if (b == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".doc") ? "application/msword" : "image/jpeg", b);
				return;
			}
			if (!path.contains("Web_Services.asmx/")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			String name = path.substring(path.lastIndexOf('/') + 1).trim();
			send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(call(name, new Req(store, params))).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JSONObject call(String name, Req r) {
		Api api = routes.get(name);
		if (api == null) return reply("404", "没有这个接口：" + name, null);
		try {
			return api.call(r);
		} catch (Fail f) {
			return reply(f.code, f.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return reply("500", "服务器错误：" + e, null);
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(k.toLowerCase(Locale.ROOT), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject reply(String code, String msg, List<?> data) {
		return obj("Code", code, "Msg", msg, "Data", data == null ? new JSONArray() : data);
	}

	/** Code "200" with the given objects as Data. */
	static JSONObject ok(String msg, Object... data) {
		return reply("200", msg, Arrays.asList(data));
	}

	static JSONObject list(List<?> data) {
		return reply("200", "获取成功", data);
	}

	/** One page (pageIndex from 1, pageSize) of the rows as [{PageCount, DataCount, DataList}]; an empty page is "201" 暂无数据. */
	static JSONObject page(Req r, List<JSONObject> rows) {
		int size = Math.max(1, r.i("pageSize", 10)), index = Math.max(1, r.i("pageIndex", 1));
		int from = (index - 1) * size;
		if (from >= rows.size()) return reply("201", "暂无数据", null);
		return ok("获取成功", obj("PageCount", String.valueOf((rows.size() + size - 1) / size), "DataCount", String.valueOf(rows.size()),
				"DataList", rows.subList(from, Math.min(rows.size(), from + size))));
	}

	static void check(boolean ok, String code, String msg) {
		if (!ok) throw new Fail(code, msg);
	}
}
