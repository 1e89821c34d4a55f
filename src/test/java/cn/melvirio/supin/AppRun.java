package cn.melvirio.supin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.StartActivity;
import cn.melvirio.supin.utils.ZmMd5Utils;
import stubserver.StubServer;

/** Test helper: the replacement server, the app's start, and waiting for replies on the main looper. */
public final class AppRun {
	private static StubServer server;
	private static NetworkInfo connected;
	private static HttpServer page;

	/** Starts the replacement server once (a fresh store per JVM) and points the app at it. */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start();
		}
		System.setProperty("supin.server", server.root());
		return server;
	}

	/** The server stops answering (every request fails at once), or answers again. */
	public static void serverDown(boolean down) {
		if (page != null) {
			page.stop(0);
			page = null;
		}
		System.setProperty("supin.server", down ? "http://127.0.0.1:1" : server().root());
	}

	/** Every request gets this page (200, not JSON), as from a portal or a gateway in front of the server, until serverDown. */
	public static void serverPage(String html) {
		try {
			serverDown(false);
			page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			page.createContext("/", x -> {
				byte[] b = html.getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, b.length);
				x.getResponseBody().write(b);
				x.close();
			});
			page.start();
			System.setProperty("supin.server", "http://127.0.0.1:" + page.getAddress().getPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The device loses its network (ZmVolley.isNetworkConnect says no), or has it again. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connected == null) {
			connected = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	/** A pull down while the server is down, then one while offline: each time the list leaves its refreshing state. */
	public static void pullFails(PullToRefreshBase<?> pull) {
		serverDown(true);
		pull.setRefreshing();
		boolean ended = until(() -> !pull.isRefreshing(), 10);
		serverDown(false);
		network(false);
		pull.setRefreshing();
		network(true);
		Assert.assertTrue("a failed request ends the refresh", ended);
		Assert.assertFalse("no network ends the refresh", pull.isRefreshing());
	}

	/** One call straight to the replacement server with name/value pairs, as another member's app would make it. */
	public static JSONObject call(String name, String... kv) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server().root() + "/Web_Services.asmx/" + name).openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Registers a member at the server (type "1" job seeker, "2" company; password 123456); returns the reply. */
	public static JSONObject register(String phone, String type, String name, String promo) {
		String code = call("Member001GetSmsCode", "phone", phone, "type", "1").getString("Msg").replaceAll("\\D", "");
		return call("Member002Register", "phone", phone, "smsCode", code, "password", "123456", "password1", "123456",
				"userName", name, "recommendId", promo, "memberType", type, "photo", "");
	}

	/** Logs a member in at the server with the app's login hash; returns its session key. */
	public static String session(String phone, String password) {
		return call("User001Login", "phone", phone, "password", Md5Utils.GetMD5Code32(ZmMd5Utils.GetMD5Code32(password).substring(0, 16)),
				"client", "3").getJSONArray("Data").getJSONObject(0).getString("SessionKey");
	}

	/** Runs the main looper until the condition holds, at most the given seconds. */
	public static boolean until(BooleanSupplier done, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** From the launcher: the splash passes and the main screen it starts comes up. */
	public static MainActivity launch() {
		server();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			return shadowOf(start).peekNextStartedActivity() != null;
		}, 10);
		Intent next = shadowOf(start).getNextStartedActivity();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
		return c.get();
	}

	/** Logs in through the app's login screen; returns the intent it starts (MainActivity), or null. */
	public static Intent login(String phone, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		until(() -> shadowOf(login).peekNextStartedActivity() != null, 30);
		ShadowToast.reset();
		return shadowOf(login).getNextStartedActivity();
	}

	/** The visible texts under a view, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i)));
			}
		}
		return out;
	}
}
