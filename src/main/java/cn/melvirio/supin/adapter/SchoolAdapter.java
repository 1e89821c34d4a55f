/*
 * Binds education entries to rows of item_school_list, showing the formatted start and end dates,
 * the school and the achievement. Its edit and delete buttons pass the row's item to an
 * OnMySchoolEditListener that the host sets through setOnMySchoolListener. Replacing the data
 * through setList redraws the rows.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.School;
import cn.melvirio.supin.utils.AtyUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class SchoolAdapter extends ZmAdapter<School.DataBean> {
	
	/**
	 * Null until the host sets it; taps are dropped while it is null.
	 */
	private OnMySchoolEditListener listener;
	
	public SchoolAdapter(Context mContext, List<School.DataBean> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<School.DataBean> itemList) {
		super.setList(itemList);
		// Tells the attached list view to rebind its rows from the new list.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final School.DataBean t, int position) {
		TextView tv_school_time = (TextView) zmHolder.getView(R.id.tv_school_time);
		TextView tv_school_name = (TextView) zmHolder.getView(R.id.tv_school_name);
		TextView tv_school_about_success = (TextView) zmHolder.getView(R.id.tv_school_about_success);
		
		TextView tv_address_edit = (TextView) zmHolder.getView(R.id.tv_address_edit);
		TextView tv_address_delete = (TextView) zmHolder.getView(R.id.tv_address_delete);
		
		// Cleared first because rows are reused; a null entry leaves the row blank.
		tv_school_time.setText("");
		tv_school_name.setText("");
		tv_school_about_success.setText("");
		if (t != null) {
			String formatStartDate = AtyUtils.getFormatData2(t.StartDate);
			String formatEndDate = AtyUtils.getFormatData2(t.EndDate);
			// The two dates are joined by a hyphen, so a start S and an end E show as "S-E" in
			// whatever form getFormatData2 returns.
			tv_school_time.setText(formatStartDate + "-" + formatEndDate);
			tv_school_name.setText(t.School);
			tv_school_about_success.setText(t.Achievement);
			
			tv_address_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at tap time, so setting the listener after binding still works.
					if (listener != null) {
						listener.editSchool(t);
					}
				}
			});
			tv_address_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteSchool(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		// Each row's views must carry the ids looked up in init.
		return R.layout.item_school_list;
	}

	public void setOnMySchoolListener(OnMySchoolEditListener listener) {
		this.listener = listener;
	}

	// 设置接口监听
	public interface OnMySchoolEditListener {
		void editSchool(School.DataBean item);
		void deleteSchool(School.DataBean item);
	}

}
