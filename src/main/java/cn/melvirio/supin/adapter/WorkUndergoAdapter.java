/*
 * Binds work-history entries to rows of the shared school layout, showing the formatted date
 * range, company and position, and the work content. Edit and delete taps pass the row's entry to
 * an OnMyWorkUndergoListener set by the host. setList replaces the data and redraws the rows; the
 * adapter itself never changes the list.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.WorkUndergo;
import cn.melvirio.supin.utils.AtyUtils;

import java.util.List;

public class WorkUndergoAdapter extends ZmAdapter<WorkUndergo.DataBean> {
	
	/**
	 * Null until set by the host; taps are ignored meanwhile.
	 */
	private OnMyWorkUndergoListener listener;
	
	public WorkUndergoAdapter(Context mContext, List<WorkUndergo.DataBean> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<WorkUndergo.DataBean> itemList) {
		super.setList(itemList);
		// Without this notification the list view keeps showing the old rows.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final WorkUndergo.DataBean t, int position) {
		TextView tv_school_time = (TextView) zmHolder.getView(R.id.tv_school_time);
		TextView tv_school_name = (TextView) zmHolder.getView(R.id.tv_school_name);
		TextView tv_school_about_success = (TextView) zmHolder.getView(R.id.tv_school_about_success);
		
		TextView tv_address_edit = (TextView) zmHolder.getView(R.id.tv_address_edit);
		TextView tv_address_delete = (TextView) zmHolder.getView(R.id.tv_address_delete);
		
		// Reused rows are blanked first; a null entry leaves the row empty.
		tv_school_time.setText("");
		tv_school_name.setText("");
		tv_school_about_success.setText("");
		if (t != null) {
			String formatStartDate = AtyUtils.getFormatData2(t.StartDate);
			String formatEndDate = AtyUtils.getFormatData2(t.EndDate);
			// Formatted start and end are joined by a hyphen.
			tv_school_time.setText(formatStartDate + "-" + formatEndDate);
			// Company and position share one text view, separated by two spaces.
			tv_school_name.setText(t.CompanyName + "  " + t.PositionInfo);
			tv_school_about_success.setText(t.WorkContent);
			
			tv_address_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener is looked up at tap time and receives the entry captured at
						// bind time.
						listener.editWorkUndergo(t);
					}
				}
			});
			tv_address_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteWorkUndergo(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		// Same layout as the school and training adapters, so the ids read in init must stay in
		// it.
		return R.layout.item_school_list;
	}

	public void setOnMyWorkUndergoListener(OnMyWorkUndergoListener listener) {
		this.listener = listener;
	}

	// 设置接口监听
	public interface OnMyWorkUndergoListener {
		void editWorkUndergo(WorkUndergo.DataBean item);
		void deleteWorkUndergo(WorkUndergo.DataBean item);
	}

}
