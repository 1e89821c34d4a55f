package cn.melvirio.supin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.activity.StartActivity;
import stubserver.StubServer;

/** Test helper: the replacement server, the app's start, and waiting for replies on the main looper. */
public final class AppRun {
	private static StubServer server;

	/** Starts the replacement server once (a fresh store per JVM) and points the app at it. */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start();
		}
		System.setProperty("supin.server", server.root());
		return server;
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
