/*
 * Binds training entries to rows, showing the formatted date range, the training name and its
 * content, and reports edit and delete taps to an OnMyTrainUndergoListener. It reuses the school
 * row layout, which is why its views are looked up by school-named ids. The host sets the listener
 * and replaces data through setList, which redraws the rows.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.TrainUndergo;
import cn.melvirio.supin.utils.AtyUtils;

import java.util.List;

public class TrainUndergoAdapter extends ZmAdapter<TrainUndergo.DataBean> {
	
	/**
	 * Null until set; while null, edit and delete taps do nothing.
	 */
	private OnMyTrainUndergoListener listener;
	
	public TrainUndergoAdapter(Context mContext, List<TrainUndergo.DataBean> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<TrainUndergo.DataBean> itemList) {
		super.setList(itemList);
		// Makes the attached list view rebind every row from the new list.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final TrainUndergo.DataBean t, int position) {
		TextView tv_school_time = (TextView) zmHolder.getView(R.id.tv_school_time);
		TextView tv_school_name = (TextView) zmHolder.getView(R.id.tv_school_name);
		TextView tv_school_about_success = (TextView) zmHolder.getView(R.id.tv_school_about_success);
		
		TextView tv_address_edit = (TextView) zmHolder.getView(R.id.tv_address_edit);
		TextView tv_address_delete = (TextView) zmHolder.getView(R.id.tv_address_delete);
		
		// Reused rows are blanked first, so a null entry shows nothing from the item that used the
		// row before.
		tv_school_time.setText("");
		tv_school_name.setText("");
		tv_school_about_success.setText("");
		if (t != null) {
			String formatStartDate = AtyUtils.getFormatData2(t.StartDate);
			String formatEndDate = AtyUtils.getFormatData2(t.EndDate);
			// Start and end are formatted separately and joined by a hyphen.
			tv_school_time.setText(formatStartDate + "-" + formatEndDate);
			// The training name takes the slot the school layout uses for a school name.
			tv_school_name.setText(t.TrainName);
			tv_school_about_success.setText(t.TrainContent);
			
			tv_address_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Receives the entry bound to this row, captured when it was bound.
						listener.editTrainUndergo(t);
					}
				}
			});
			tv_address_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteTrainUndergo(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		// Shared with SchoolAdapter and WorkUndergoAdapter, so it must keep every id read in init.
		return R.layout.item_school_list;
	}

	public void setOnMyTrainUndergoListener(OnMyTrainUndergoListener listener) {
		this.listener = listener;
	}

	// 设置接口监听
	public interface OnMyTrainUndergoListener {
		void editTrainUndergo(TrainUndergo.DataBean item);
		void deleteTrainUndergo(TrainUndergo.DataBean item);
	}

}
