/*
 * Drives the commission account from the mine tab of a member whose referral has been settled
 * through Admin, then checks the withdrawal rules end to end. Each check goes through shows, which
 * polls the texts under the decor view, and screens are moved between with Centre.open,
 * Centre.back and Centre.resume, so each child screen's result reaches its parent before the
 * parent is checked. Accounts bound on their own screens are only expected on the withdrawal
 * screen after it has been resumed.
 */
package cn.melvirio.supin.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.melvirio.supin.AppRun;
import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.ui.fourth.activity.AddBankCradActivity;
import cn.melvirio.supin.ui.fourth.activity.AliAccountActivity;
import cn.melvirio.supin.ui.fourth.activity.GetMonenyActivity;
import stubserver.Admin;

/** Jobs 19 to 22: the account with its records, binding Alipay and a bank card, withdrawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
	private static List<String> texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	private static void shows(Activity a, String text) {
		// The failure message holds both the text sought and every text seen, so a changed label
		// shows what the screen held instead.
		assertTrue(text + " in " + texts(a), AppRun.until(() -> texts(a).contains(text), 10));
	}

	@Test
	public void recommenderBindsAccountsAndWithdrawsSettledCommission() throws Exception {
		Centre.register("13990000031", "1", "推荐人九", "0");
		// Member 32 registers with member 31's promo code and applies for two positions; once
		// settled, the account is expected to total 500, made of the +300 and +200 records checked
		// below.
		Centre.applies("13990000032", Centre.promo("13990000031"), "p1", "p6");
		Admin.settle(AppRun.server(), "13990000032");
		MainActivity main = Centre.mine("13990000031");
		MyFragmentActivity account = Centre.open(main, R.id.ll_my_account_next, MyFragmentActivity.class);
		shows(account, "佣金金额：￥500");
		shows(account, "累计佣金：￥500");
		assertTrue(texts(account).containsAll(List.of("+300", "+200", "推荐奖金", "推荐人九")));
		Centre.shot(account, "account");

		GetMonenyActivity get = Centre.open(account, R.id.tv_add, GetMonenyActivity.class);
		shows(get, "请添加");
		EditText amount = (EditText) get.findViewById(R.id.et_get_money_number);
		get.findViewById(R.id.tv_commit).performClick();
		// An empty amount is refused before anything else is checked.
		Centre.toast("请输入提现金额");
		amount.setText("100");
		// Entering 100 is expected to show 99.4 at once, 0.6 less than entered, before anything is
		// submitted.
		assertEquals("99.4", Centre.text(get, R.id.tv_get_money_number));
		get.findViewById(R.id.tv_commit).performClick();
		// With an amount but no Alipay account bound, submitting asks for the binding next.
		Centre.toast("请先绑定支付宝账号");

		AliAccountActivity ali = Centre.open(get, R.id.tv_ali_account, AliAccountActivity.class);
		ali.findViewById(R.id.tv_save).performClick();
		// Saving with both fields empty names the real-name field first.
		Centre.toast("请输入支付宝账号真实姓名");
		((EditText) ali.findViewById(R.id.et_ali_account_name)).setText("王九");
		((EditText) ali.findViewById(R.id.et_ali_account_number)).setText("wangjiu@pay.example");
		ali.findViewById(R.id.tv_save).performClick();
		Centre.toast("绑定成功");
		// The result is handed back first, then the pause and resume let the withdrawal screen run
		// its resume step, which is when the bound account is expected to appear.
		Centre.back(get, ali);
		Centre.resume(get);
		shows(get, "wangjiu@pay.example");

		get.findViewById(R.id.iv_bank).performClick();
		AddBankCradActivity bank = Centre.open(get, R.id.tv_add_bank_card, AddBankCradActivity.class);
		((EditText) bank.findViewById(R.id.et_bank_card_user_name)).setText("王九");
		((EditText) bank.findViewById(R.id.et_bank_card_name)).setText("中国银行");
		bank.findViewById(R.id.tv_save).performClick();
		// The branch name is left empty on purpose so that this field's own message is seen.
		Centre.toast("请输入开户行名称");
		((EditText) bank.findViewById(R.id.et_bank_card_kai_name)).setText("北京朝阳支行");
		((EditText) bank.findViewById(R.id.et_bank_card_number)).setText("6216610100001234567");
		bank.findViewById(R.id.tv_save).performClick();
		Centre.toast("绑定成功");
		Centre.back(get, bank);
		Centre.resume(get);
		shows(get, "6216610100001234567");
		Centre.shot(get, "withdraw");

		// 600 exceeds the 500 balance and is refused; 120 is accepted, after which the account
		// shows 500 − 120 = 380 and a -120 record.
		amount.setText("600");
		get.findViewById(R.id.tv_commit).performClick();
		Centre.toast("余额不足");
		amount.setText("120");
		get.findViewById(R.id.tv_commit).performClick();
		Centre.toast("提现申请已提交，请等待处理");
		Centre.back(account, get);
		shows(account, "佣金金额：￥380");
		shows(account, "-120");
	}
}
