package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.MyFragmentActivity;
import stubserver.PayAdmin;

/** Test data for the company's posts: members and positions made through the server's own endpoints. */
final class Co {
	static JSONObject call(String api, String... kv) throws Exception {
		return AppRun.call(api, kv);
	}


	/** Logs in over the API and returns the session key. */
	static String session(String phone) throws Exception {
		return AppRun.session(phone, "123456");
	}

	/** Registers a company member (password 123456) and returns its session key. */
	static String company(String phone, String name) throws Exception {
		String code = call("Member001GetSmsCode", "phone", phone, "type", "1", "sessionKey", "").getString("Msg").replaceAll("\\D", "");
		assertEquals("200", call("Member002Register", "phone", phone, "memberType", "2", "userName", name, "password", "123456", "password1", "123456",
				"smsCode", code, "photo", "").getString("Code"));
		return session(phone);
	}

	/** The id of the session's company's position of this title. */
	static String id(String key, String title) throws Exception {
		for (Object o : call("Com010GetComPosition", "sessionKey", key).getJSONArray("Data").getJSONObject(0).getJSONArray("DataList"))
			if (((JSONObject) o).getString("Title").equals(title)) return ((JSONObject) o).getString("Id");
		return null;
	}

	/** Buys a month of VIP for the session's company and has the test's payment hook mark it paid. */
	static void vip(String key) throws Exception {
		PayAdmin.pay(AppRun.server(), call("Com005BuyVIPMember", "sessionKey", key, "id", "v1", "paymentWay", "1").getJSONArray("Data").getJSONObject(0).getString("OrderNum"));
	}

	/** Logs in through the app's login screen and opens the main screen on the "mine" tab. */
	static MainActivity mine(String phone) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.login(phone, "123456")).setup().visible().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab4);
		AppRun.until(() -> main.findViewById(R.id.ll_recruit_management_next).isShown(), 10);
		return main;
	}

	/** Opens the job posts screen (招聘管理) as the "mine" tab's row does, once its list has loaded. */
	static Activity posts() {
		Activity a = Robolectric.buildActivity(MyFragmentActivity.class, new Intent().putExtra("type", 5)).setup().visible().get();
		AppRun.until(() -> rows(list(a.getWindow().getDecorView())) > 0, 10);
		return a;
	}

	/** Clicks a view and returns the toast it brings. */
	static String toast(View v) {
		ShadowToast.reset();
		v.performClick();
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null, 10);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen the given one started last. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		A a = Robolectric.buildActivity((Class<A>) Class.forName(i.getComponent().getClassName()), i).setup().visible().get();
		AppRun.until(() -> false, 1);
		return a;
	}

	/** The first TextView under a view that shows this text. */
	static TextView text(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	/** The first ListView under a view. */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	/** A row view of a list (headers left out). */
	static View row(ListView l, int i) {
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** The texts of all rows of a list. */
	static List<String> all(ListView l) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(l); i++) out.addAll(AppRun.texts(row(l, i)));
		return out;
	}

	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The view of the dialog shown last. */
	static View dialog() {
		AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Turns a wheel of the dialog shown last, once its items have arrived. */
	static void wheel(int id, int index) {
		AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null, 10);
		WheelView w = (WheelView) dialog().findViewById(id);
		AppRun.until(() -> {
			w.setCurrentItem(index);
			return w.getCurrentItem() == index;
		}, 10);
		AppRun.until(() -> false, 1);
	}

	/** Hands a finished child's result back to the activity that started it. */
	static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}


	/** Posts a position for the session's company and returns the reply's Msg. */
	static String post(String key, String title, String salaryId) throws Exception {
		return call("Com011EditPosition", "sessionKey", key, "id", "0", "positionType", "2", "title", title, "salaryId", salaryId, "provinceId", "110000",
				"cityId", "110100", "districtId", "110105", "age", "20-40", "nums", "3", "signUpCash", "100", "recommendCash", "50", "recruitPhone", "13912345678",
				"tag", "五险一金", "workTime", "9:00-18:00", "address", "朝阳路1号", "longitude", "116.45", "latitude", "39.92", "contentInfo", "认真负责").getString("Msg");
	}
}
