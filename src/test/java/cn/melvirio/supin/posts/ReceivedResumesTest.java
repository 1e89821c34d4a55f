/*
 * Drives the company side of received applications. A company posts a job through server calls,
 * two seekers apply, and the company sees the applications on the notes screen. The test then
 * walks its four tabs and checks which names, states and buttons each shows as one résumé is
 * viewed and an interview invitation is sent from a template. The list helper opens a tab and
 * finds that tab's list, and tab keeps only the chosen labels. Both helpers read the notes field,
 * so they only work after the test has set it.
 */
package cn.melvirio.supin.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.R;

@RunWith(RobolectricTestRunner.class)
public class ReceivedResumesTest {
	/**
	 * Set by the test once the notes screen opens; both helpers read it, so calling either before
	 * that fails on null.
	 */
	private FragmentActivity notes;

	/** Opens the tab at this index and returns its list. */
	private ListView list(int i) {
		// Index i picks one of the four order buttons, so an index outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		notes.findViewById(new int[] {R.id.btn_order1, R.id.btn_order2, R.id.btn_order3, R.id.btn_order4}[i]).performClick();
		AppRun.until(() -> false, 1);
		// The tag has the form "android:switcher:<pager id>:<index>", the name
		// FragmentPagerAdapter gives its pages, so index 2 finds the third tab's fragment; it is
		// null until the pager has created that page, which is why the click and wait come first.
		ListView l = Co.list(notes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mLazyViewPager + ":" + i).getView());
		AppRun.until(() -> Co.rows(l) > 0, 3);
		return l;
	}

	/** The names, states and buttons the tab at this index shows. */
	private List<String> tab(int i) {
		List<String> all = Co.all(list(i));
		// removeIf keeps the list's order, so a one-row tab reads state, name, button in row
		// order, which the exact-list checks below rely on.
		all.removeIf(t -> !t.matches("李四|王五|待查看|已查看|邀请面试|查看简历"));
		return all;
	}

	@Test
	public void reviewTheResumesOfAJob() throws Exception {
		String key = Co.company("13911000201", "三号测试科技");
		Co.post(key, "销售代表", "5");
		String id = Co.id(key, "销售代表");
		Co.call("Inter015ApplyPosition", "sessionKey", Co.session("13800000003"), "id", id);
		Co.call("Inter015ApplyPosition", "sessionKey", Co.session("13800000005"), "id", id);
		Co.call("Com008EditNotifyTemplate", "sessionKey", key, "id", "0", "title", "初试", "contentInfo", "请于周一上午十点来公司面试");
		AppRun.login("13911000201", "123456");
		Activity posts = Co.posts();
		Co.text(posts.getWindow().getDecorView(), "查看").performClick();
		notes = Co.next(posts);
		assertEquals("待查看", ((TextView) notes.findViewById(R.id.btn_order2)).getText().toString());
		List<String> all = tab(0);
		// Tab 0 has two rows, so six matches means each row gives a name, a state and a button.
		assertEquals(6, all.size());
		assertTrue(all.containsAll(Arrays.asList("李四", "王五", "待查看", "查看简历")));
		ListView l = list(0);
		// The server's row order isn't fixed, so the row holding the first applicant's name is
		// taken, trying row 0 first.
		View li = Co.text(Co.row(l, 0), "李四") != null ? Co.row(l, 0) : Co.row(l, 1);
		li.findViewById(R.id.tv_look_state).performClick();
		Activity resume = Co.next(notes);
		assertTrue(AppRun.until(() -> AppRun.texts(resume.getWindow().getDecorView()).contains("姓名：李四"), 10));
		// Viewing that résumé moved its row off the pending tab, which now holds only the other
		// applicant.
		assertEquals(Arrays.asList("待查看", "王五", "查看简历"), tab(1));
		// On the viewed tab the row offers an interview invitation instead of the résumé button.
		assertEquals(Arrays.asList("已查看", "李四", "邀请面试"), tab(2));

		Co.text(Co.row(list(2), 0), "邀请面试").performClick();
		Activity pick = Co.next(notes);
		ListView t = Co.list(pick.getWindow().getDecorView());
		AppRun.until(() -> Co.rows(t) > 0, 10);
		// Clicks the item at position 1 of the template list; the last line of the test checks
		// that the template's text reached the seeker.
		t.performItemClick(t.getAdapter().getView(1, null, t), 1, 0);
		Co.back(notes, pick);
		ListView invited = list(3);
		((PullToRefreshBase<?>) invited.getParent()).setRefreshing();
		assertTrue(AppRun.until(() -> Co.rows(invited) == 1, 10));
		assertEquals(Arrays.asList("邀请面试", "李四"), tab(3));
		// The invitation must appear in the invited seeker's message list with the template's
		// wording.
		assertTrue(Co.call("Inter018GetNotifyMsgList", "sessionKey", Co.session("13800000003")).toString().contains("请于周一上午十点来公司面试"));
	}
}
