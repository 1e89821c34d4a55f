/*
 * Checks the referral screen of a company member: the sign-up tab and the registered tab, each
 * with its own list, and deleting one sign-up entry. Referrals are set up through the server with
 * the company's promo code, then the screen is opened from the mine tab. The helpers find the list
 * inside whichever fragment is visible, so tab switches change which list rows reads.
 */
package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MyRecommendActivity;
import stubserver.Admin;

/** Jobs 23 and 24: whom I referred (sign-ups and registrations) and deleting a sign-up entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendTest {
	/**
	 * Returns the list of the first visible fragment, or null while none is visible yet.
	 */
	private static ListView list(MyRecommendActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.isVisible()) return (ListView) f.getView().findViewById(R.id.listview);
		return null;
	}

	private static int rows(MyRecommendActivity a) {
		ListView l = list(a);
		// Gives -1 while there is no list or adapter, so the polling checks keep waiting instead
		// of failing on null.
		return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	@Test
	public void companySeesReferralsInBothTabsAndDeletesASignUp() throws Exception {
		Centre.register("13990000041", "2", "九号人力", "0");
		String promo = Centre.promo("13990000041");
		// Member 42 applies twice and member 43 once, so the sign-up tab should list 3 entries;
		// member 44 only registers.
		Centre.applies("13990000042", promo, "p1", "p2");
		Centre.applies("13990000043", promo, "p6");
		Centre.register("13990000044", "1", "只注册", promo);
		// Only member 43's sign-up is settled, so it shows as commission paid while member 42's
		// stay pending review.
		Admin.settle(AppRun.server(), "13990000043");
		MainActivity main = Centre.mine("13990000041");
		MyRecommendActivity rec = Centre.open(main, R.id.ll_my_recommend_next, MyRecommendActivity.class);
		assertTrue(AppRun.until(() -> rows(rec) == 3, 10));
		ListView signs = list(rec);
		String shown = "";
		for (int i = 0; i < 3; i++) shown += AppRun.texts(signs.getAdapter().getView(i, null, signs));
		// The name applies builds from the last two digits, so phone 13990000042 shows as 报名人42.
		assertTrue(shown, shown.contains("已结佣") && shown.contains("待审核") && shown.contains("报名人42"));
		Centre.shot(rec, "recommend-signs");
		rec.findViewById(R.id.ll_tab2).performClick();
		// The registered tab also counts 3: members 42, 43 and 44.
		assertTrue(AppRun.until(() -> rows(rec) == 3, 10));
		Centre.shot(rec, "recommend-registered");
		rec.findViewById(R.id.ll_tab1).performClick();
		// Returning to the first tab before deleting makes the delete act on a sign-up row; 3 rows
		// less one leaves 2.
		signs.getAdapter().getView(1, null, signs).findViewById(R.id.item_right).performClick();
		Centre.toast("删除成功");
		assertTrue(AppRun.until(() -> rows(rec) == 2, 10));
		// rebuilt (as after a rotation) it keeps its two tabs, one of them shown
		ActivityController<MyRecommendActivity> c = Robolectric.buildActivity(MyRecommendActivity.class).setup();
		c.get().findViewById(R.id.ll_tab2).performClick();
		// After recreating, exactly two tab fragments must exist, with only one of them visible,
		// and the shown list is expected to have 2 rows.
		c.recreate();
		assertTrue(AppRun.until(() -> rows(c.get()) == 2, 10));
		List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments();
		assertEquals(2, tabs.size());
		assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
	}
}
