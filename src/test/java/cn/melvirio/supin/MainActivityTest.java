/*
 * Drives MainActivity through onNewIntent with intents started by itself or by the login screen,
 * then checks which tab is selected and the static state left behind. Each test keeps its
 * ActivityController, so the same activity instance receives the new intent and the test can keep
 * reading its views.
 */
package cn.melvirio.supin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.melvirio.supin.activity.LoginActivity;
import cn.melvirio.supin.ui.second.SecondFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Pauses, delivers the intent and resumes, then runs the main looper for one second (the
	 * condition never holds), so posted work and server replies settle before the caller asserts.
	 */
	private static void deliver(ActivityController<MainActivity> c, Intent i) {
		c.pause().newIntent(i).resume();
		AppRun.until(() -> false, 1);
	}

	@Test
	public void loginBringsBackTheHomeTabAndRefreshesMine() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = c.get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tab);
		tabs.check(R.id.btn_main_tab4);
		// Logged out, tapping the personal data row opens the login screen instead.
		main.findViewById(R.id.ll_person_data_next).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Intent back = AppRun.login("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		deliver(c, back);
		assertEquals(R.id.btn_main_tab1, tabs.getCheckedRadioButtonId());
		// Once the intent is delivered, the static jump target is back to 0, and the mine tab
		// reloads the member name from the server.
		assertEquals(0, MainActivity.toJump);
		TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		assertTrue(AppRun.until(() -> name.getText().toString().equals("张三"), 10));
	}

	@Test
	public void aHomeZoneOpensTheDiscoverTabWithThatZone() {
		AppRun.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = c.get();
		// The home zone starts MainActivity again rather than switching tabs itself; delivering
		// that intent selects the second tab, sets SecondFragment.selectType and shows the
		// fragment at index 1.
		main.findViewById(R.id.tv_tab2).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		deliver(c, again);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tab);
		assertEquals(R.id.btn_main_tab2, tabs.getCheckedRadioButtonId());
		assertEquals("2", SecondFragment.selectType);
		assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
	}
}
