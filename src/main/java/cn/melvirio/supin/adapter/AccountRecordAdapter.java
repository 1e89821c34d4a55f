/*
 * Binds account transaction records to rows of the item_record_list layout through the ZmAdapter
 * base, which gives a holder for each row and calls init with that row's record and position.
 * setList hands a new list to the base and then refreshes so rows are bound again. In init, the
 * record's Method code picks an income style or an expense style for the amount and row
 * background.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.AccountRecord;

import java.util.List;

/**
 * 交易记录适配器
 */

public class AccountRecordAdapter extends ZmAdapter<AccountRecord.AccountRecordDataList> {



    public AccountRecordAdapter(Context mContext, List<AccountRecord.AccountRecordDataList> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<AccountRecord.AccountRecordDataList> itemList) {
        super.setList(itemList);
        // Refreshes after the base holds the new list, so the rows redraw from it.
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, AccountRecord.AccountRecordDataList t, int position) {
        TextView tv_record_time = zmHolder.getView(R.id.tv_record_time);
        TextView tv_record_state = zmHolder.getView(R.id.tv_record_state);
        TextView tv_record_money = zmHolder.getView(R.id.tv_record_money);
        LinearLayout ll= zmHolder.getView(R.id.ll);
        if (t!=null){
            tv_record_time.setText(t.AddTime);
            String method= t.Method;
            // Method "1" shows the amount with a leading plus sign in the theme colour on a light
            // grey row, e.g. Amount 50 shows as +50. Method "2" shows -50 in black on white. Any
            // other code sets neither, so the amount and background stay as the view already had
            // them.
            if (TextUtils.equals(method,"1")){
                tv_record_money.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
                tv_record_money.setText("+"+t.Amount);
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorBgLighterGray));
            }else if (TextUtils.equals(method,"2")){
                tv_record_money.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                tv_record_money.setText("-"+t.Amount);
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }


            tv_record_state.setText(t.FinancialType);

        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_record_list;
    }
}
