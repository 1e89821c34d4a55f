/*
 * Registers a company and saves two résumés straight through the server, then drives the
 * saved-résumé screen reached from the "mine" tab. One title menu toggles edit mode, which shows a
 * select radio on each row and the delete bar. Deleting with nothing selected only toasts;
 * deleting a selected row removes it. With edit mode off again, tapping a row opens the résumé
 * page with that résumé's id.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MyCollectActivity1;
import cn.melvirio.supin.activity.ResumeDetailActivity;

/** Job 61: a company keeps its saved résumés. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectTest {
	/**
	 * Takes an adapter position and subtracts the first visible position, because the list only
	 * holds child views for rows on screen, so this works only for visible rows.
	 */
	private static View radio(ListView l, int i) {
		return l.getChildAt(i - l.getFirstVisiblePosition()).findViewById(R.id.iv_select_state);
	}

	@Test
	public void companyEditsSelectsAndDeletesSavedResumes() throws Exception {
		String key = Co.member("13910061001", "2", "远航测试有限公司");
		Co.api("Inter029CollectionResume", "sessionKey", key, "method", "1", "id", "r1");
		Co.api("Inter029CollectionResume", "sessionKey", key, "method", "1", "id", "r2");
		MainActivity main = Co.mine("13910061001");
		main.findViewById(R.id.ll_my_collect_next).performClick();
		MyCollectActivity1 a = Co.next(main, MyCollectActivity1.class);
		ListView l = Co.list(a.getWindow().getDecorView());
		// Both names are later required at positions above 0, so position 0 holds some other row;
		// that is why at least three rows are awaited.
		assertTrue(Co.rows(l, 3));
		assertTrue(Co.row(l, "张三的简历") > 0 && Co.row(l, "李四的简历") > 0);
		assertEquals(View.GONE, radio(l, 1).getVisibility());

		View menu = Co.text(a.getWindow().getDecorView(), "编辑");
		menu.performClick();
		// The condition never holds, so this only waits out the timeout, giving the screen time to
		// apply the toggle.
		AppRun.until(() -> false, 1);
		assertEquals(View.VISIBLE, radio(l, 1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_button).getVisibility());
		a.findViewById(R.id.tv_delete).performClick();
		// Read at once without waiting, so the empty selection is expected to toast straight away.
		assertEquals("请选择要删除的收藏信息", ShadowToast.getTextOfLatestToast());
		int li = Co.row(l, "李四的简历");
		radio(l, li).performClick();
		Co.shot(a.getWindow(), "collect");
		a.findViewById(R.id.tv_delete).performClick();
		// Waits for both the toast and the count falling from three to two.
		assertTrue(AppRun.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && l.getAdapter().getCount() == 2, 10));
		assertEquals(-1, Co.row(l, "李四的简历"));

		menu.performClick();
		AppRun.until(() -> false, 1);
		assertEquals(View.GONE, radio(l, 1).getVisibility());
		// Taps the row's child view itself; with 李四 gone, the test expects the row at position 1
		// to carry id r1.
		l.getChildAt(1 - l.getFirstVisiblePosition()).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ResumeDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("r1", open.getStringExtra("id"));
		AppRun.pullFails((PullToRefreshBase<?>) l.getParent());
	}
}
