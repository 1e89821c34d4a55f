/*
 * Drives the interview notice template list, reached from the main screen, and the edit screen it
 * opens for adding and editing. Under Robolectric a finished screen's result does not travel back
 * by itself. save() therefore takes the result intent the edit screen finished with, and back()
 * hands it to the list, which is then expected to refresh. Expected row counts run one above the
 * number of templates the test made: two added give 3, and twelve seeded give 11 on the first page
 * and 13 once the pull loads the rest.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.ui.fourth.activity.NoticeTemplateActivity;

/** Job 53: a company keeps its interview notice templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplateTest {
	private static MyFragmentActivity templates(String phone) {
		MainActivity main = Co.mine(phone);
		main.findViewById(R.id.ll_notice_template_next).performClick();
		return Co.next(main, MyFragmentActivity.class);
	}

	/** Types into the template screen and saves; returns the result it finishes with, or null. */
	private static Intent save(NoticeTemplateActivity a, String title, String content) {
		((EditText) a.findViewById(R.id.et_notice_title)).setText(title);
		((EditText) a.findViewById(R.id.et_notice_content)).setText(content);
		// A validation failure keeps the screen open, so the wait runs out and null is returned,
		// and the same screen can be filled again.
		a.findViewById(R.id.tv_save).performClick();
		AppRun.until(a::isFinishing, 5);
		return a.isFinishing() ? shadowOf(a).getResultIntent() : null;
	}

	private static void back(MyFragmentActivity list, Intent result) {
		// receiveResult matches the given intent against those the list started to find the
		// request code, then delivers an OK result carrying the saved data.
		shadowOf(list).receiveResult(Co.started, Activity.RESULT_OK, result);
	}

	@Test
	public void companyAddsEditsAndDeletesTemplates() throws Exception {
		Co.member("13910053001", "2", "启明测试有限公司");
		MyFragmentActivity list = templates("13910053001");
		ListView l = Co.list(list.getWindow().getDecorView());
		for (String[] t : new String[][] {{"初试通知", "请于周一上午十点到公司参加初试。"}, {"复试通知", "请于周三下午两点到公司参加复试。"}}) {
			list.findViewById(R.id.tv_add).performClick();
			NoticeTemplateActivity add = Co.next(list, NoticeTemplateActivity.class);
			// An empty title and then empty content are each refused with their own toast before
			// the full save goes through, all on one screen.
			assertEquals(null, save(add, "", t[1]));
			assertEquals("请输入模板标题", ShadowToast.getTextOfLatestToast());
			assertEquals(null, save(add, t[0], ""));
			assertEquals("请输入模板内容", ShadowToast.getTextOfLatestToast());
			back(list, save(add, t[0], t[1]));
		}
		assertTrue(AppRun.until(() -> l.getAdapter().getCount() == 3, 10));
		assertTrue(Co.row(l, "复试通知") > 0 && Co.row(l, "初试通知") > 0);
		Co.shot(list.getWindow(), "templates");

		// The row's 编辑 control opens the edit screen, filled with that template's content.
		Co.text(l.getAdapter().getView(Co.row(l, "初试通知"), null, l), "编辑").performClick();
		NoticeTemplateActivity edit = Co.next(list, NoticeTemplateActivity.class);
		assertEquals("请于周一上午十点到公司参加初试。", ((EditText) edit.findViewById(R.id.et_notice_content)).getText().toString());
		back(list, save(edit, "初试通知（改）", "请于周二上午十点到公司参加初试。"));
		assertTrue(AppRun.until(() -> Co.row(l, "周二上午") > 0, 10));
		// Editing changes the row's text but not the row count.
		assertEquals(3, l.getAdapter().getCount());

		Co.text(l.getAdapter().getView(Co.row(l, "复试通知"), null, l), "删除").performClick();
		assertTrue(AppRun.until(() -> l.getAdapter().getCount() == 2, 10));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted template's title is expected to match no row, given as -1.
		assertEquals(-1, Co.row(l, "复试通知"));
	}

	@Test
	public void moreTemplatesLoadOnPullingUp() throws Exception {
		String key = Co.member("13910053002", "2", "长河测试有限公司");
		// Twelve templates are made directly through the API, more than the first page shows.
		for (int i = 1; i <= 12; i++) Co.api("Com008EditNotifyTemplate", "sessionKey", key, "id", "0", "title", "模板" + i, "contentInfo", "内容" + i);
		MyFragmentActivity list = templates("13910053002");
		ListView l = Co.list(list.getWindow().getDecorView());
		assertTrue(AppRun.until(() -> l.getAdapter().getCount() == 11, 10));
		// Selecting the last row puts the list at its bottom, where an upward pull loads the next
		// page; the wait below has a condition that is never true and only lets the list settle.
		l.setSelection(10);
		AppRun.until(() -> false, 1);
		// Touches go to the list's parent, which is the view that handles the pull.
		View pull = (View) l.getParent();
		long t = SystemClock.uptimeMillis();
		// One gesture: down at y 600, moves to 500 and then 200, up at 200, which is an upward
		// drag of 400 pixels over 60 ms.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
		AppRun.until(() -> l.getAdapter().getCount() > 11, 10);
		// The expected 13 is twelve templates plus the one extra row.
		assertEquals(Co.texts(l), 13, l.getAdapter().getCount());
		assertTrue(Co.row(l, "模板12") > 0);

		// recreate() tears the screen down and builds it again, as on a configuration change; the
		// rebuilt list is checked against 11, the count of one page.
		MyFragmentActivity again = Robolectric.buildActivity(MyFragmentActivity.class, Co.started).setup().recreate().get();
		assertTrue("the recreated screen lists the templates", Co.rows(Co.list(again.getWindow().getDecorView()), 11));
	}
}
