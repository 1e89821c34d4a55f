/*
 * Creates one member company and one seeker once per class and opens résumé screens straight from
 * an id. It then checks what the app shows when the server refuses or has nothing: the fourth
 * contact look-up of the day, a second save of the same résumé, and a city with no listings.
 */
package cn.melvirio.supin.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.ui.second.SecondFragment;

/** The rules under jobs 47 to 50: the membership's daily contact look-ups, and refusals shown as their Msg. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Waits until the title has text, taken as the sign that the detail has loaded; the wait's
	 * result is not checked, so a screen that never loads is still returned.
	 */
	private static ResumeDetailActivity page(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResumeDetailActivity.class).putExtra("id", id);
		ResumeDetailActivity a = Robolectric.buildActivity(ResumeDetailActivity.class, i).setup().get();
		AppRun.until(() -> a.findViewById(R.id.iv_collect) != null && ((android.widget.TextView) a.findViewById(R.id.tv_title)).length() > 0, 10);
		return a;
	}

	private static String key;

	@BeforeClass
	public static void company() throws Exception {
		key = Co.member("13910050001", "2", "小满测试有限公司");
		Co.seeker("13910050002", "陈晨", "男", "1999-09-09", "3");
	}

	@Test
	public void anOrdinaryMemberSeesThreeContactsADay() throws Exception {
		// Data[0].DataList from the search's first page of four; fewer than four rows would throw
		// inside the loop.
		JSONArray rows = Co.api("Inter027FindResume", "sessionKey", key, "pageIndex", "1", "pageSize", "4").getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
		Co.main("13910050001");
		for (int n = 0; n < 4; n++) {
			ResumeDetailActivity a = page(rows.getJSONObject(n).getString("Id"));
			// Clearing toasts first means the wait below can be met only by this tap's toast or
			// dialog, not by one left from an earlier round.
			ShadowToast.reset();
			a.findViewById(R.id.ll_call_phone).performClick();
			AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null || Co.callDialog() != null, 10);
			// Rounds 0, 1 and 2 get the dialog, and round 3 gets the limit message.
			if (n < 3) {
				Co.callDialog().dismiss();
			} else {
				assertEquals("今日查看联系方式次数已用完，开通VIP会员可获得更多次数", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void refusalsAndEmptyResultsAreShown() throws Exception {
		Co.main("13910050001");
		// Both screens open before either save, so b still offers saving and its tap draws the
		// server's already-saved refusal.
		ResumeDetailActivity a = page("r3"), b = page("r3");
		a.findViewById(R.id.ll_collect).performClick();
		assertTrue(AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10));
		b.findViewById(R.id.ll_collect).performClick();
		assertTrue(AppRun.until(() -> "您已收藏过该简历".equals(ShadowToast.getTextOfLatestToast()), 10));

		// cityId is static, so it is set before the main screen is built and put back afterwards.
		SecondFragment.cityId = "440300";
		MainActivity main = Co.main("13910050001");
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_main_tab2);
		assertTrue(AppRun.until(() -> ShadowToast.showedToast("暂无数据"), 10));
		SecondFragment.cityId = "0";
	}
}
