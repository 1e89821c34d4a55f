/*
 * Seeds three job seekers with the same education but different sexes and birth years, then, as an
 * existing company account, opens the discover tab and narrows its list. The sort tabs and the
 * filter dialog are driven by taps and by a synthetic drag on the age track, and the row count
 * after each finish shows which choices took effect. The second test loads the tab with the
 * network off, so the dialog has no education tags, and checks that reset and finish still close
 * it.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.ui.second.SecondFragment;

/** Job 47: a company browses and filters candidates on the discover tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverTest {
	/**
	 * Sends a down, a move and an up at y 10, all sharing one down time, so the track sees a
	 * single gesture from x from to x to.
	 */
	private static void drag(View track, float from, float to) {
		long t = SystemClock.uptimeMillis();
		track.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
	}

	@Test
	public void companyFiltersCandidatesBySexEducationTimeAndAge() throws Exception {
		Co.seeker("13910047001", "赵敏", "女", "1990-02-01", "6");
		Co.seeker("13910047002", "钱进", "男", "2001-02-01", "6");
		Co.seeker("13910047003", "孙丽", "女", "1970-02-01", "6");
		// A static field, so it is set before the discover tab is created.
		SecondFragment.cityId = "0";
		MainActivity main = Co.main("13800000002");
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab2);
		View tab = main.getSupportFragmentManager().getFragments().get(1).getView();
		ListView list = Co.list(tab);
		// The three new seekers plus rows already on the server, 张三 among them, give at least six
		// rows.
		assertTrue(Co.rows(list, 6));
		assertTrue(Co.texts(list), Co.texts(list).contains("赵敏") && Co.texts(list).contains("张三"));
		Co.shot(main.getWindow(), "discover");

		tab.findViewById(R.id.tv_tab_sort2).performClick();
		assertTrue(Co.rows(list, 5));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_tab_sort3).getVisibility());

		tab.findViewById(R.id.tv_tab_sort4).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ViewGroup tags = (ViewGroup) d.findViewById(R.id.tagFlowlayout1);
		// Seven education tags; the one at index 5 is chosen below.
		assertEquals(7, tags.getChildCount());
		d.findViewById(R.id.btn_tab2).performClick();
		tags.getChildAt(5).performClick();
		d.findViewById(R.id.btn_time_tab3).performClick();
		View track = d.findViewById(R.id.rl_progress);
		assertTrue(AppRun.until(() -> track.getWidth() > 0, 5));
		// Presses one pixel inside the track's right end and releases at 60% of its width; on a
		// 600 px track that is x 599 to x 360.
		drag(track, track.getWidth() - 1, track.getWidth() * 0.6f);
		TextView right = (TextView) d.findViewById(R.id.tv_age_right);
		// The right age label must read two digits starting with 4, followed by 岁.
		assertTrue(right.getText().toString(), right.getText().toString().matches("4\\d岁"));
		View thumb = d.findViewById(R.id.iv_imgovall_end);
		AppRun.until(() -> false, 1);
		// The thumb's centre must lie within half its width of the release point; a 40 px thumb
		// must be centred within 20 px of x 360.
		assertTrue("thumb under the finger", Math.abs(thumb.getLeft() + thumb.getWidth() / 2 - track.getWidth() * 0.6f) < thumb.getWidth() / 2);
		Co.shot(d.getWindow(), "filter");
		d.findViewById(R.id.ll_finish).performClick();
		// Of the three seekers, only 赵敏 is expected to pass the combined choices.
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1, 10));
		assertTrue(Co.texts(list), Co.texts(list).contains("赵敏"));
		// opened again, the education chosen before stays chosen when finish is tapped at once (the ages are not kept)
		tab.findViewById(R.id.tv_tab_sort4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_finish).performClick();
		// The result is not checked here; the assertion below reports the row texts when the count
		// is not two.
		AppRun.until(() -> list.getAdapter().getCount() == 2, 10);
		assertEquals(Co.texts(list), 2, list.getAdapter().getCount());
		// With the ages unbounded 孙丽 returns, while 钱进 stays out.
		assertTrue(Co.texts(list), Co.texts(list).contains("赵敏") && Co.texts(list).contains("孙丽"));

		Co.click(list, 0);
		assertEquals(ResumeDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetWorksWhenTheEducationsDidNotLoad() {
		SecondFragment.cityId = "0";
		Intent login = AppRun.login("13800000002", "123456");
		// Turned off after the login intent is built and before the main screen loads, so the
		// tab's first loads run with no network.
		AppRun.network(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().visible().get();
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab2);
		AppRun.until(() -> false, 1);
		// Back on before the dialog opens, yet the assertion below still expects an empty tag
		// layout.
		AppRun.network(true);
		main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_tab_sort4).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(0, ((ViewGroup) d.findViewById(R.id.tagFlowlayout1)).getChildCount());
		d.findViewById(R.id.ll_reset).performClick();
		d.findViewById(R.id.ll_finish).performClick();
		assertTrue(!d.isShowing());
	}
}
