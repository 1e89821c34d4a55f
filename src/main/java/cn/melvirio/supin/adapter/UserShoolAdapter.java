/*
 * Builds read-only rows of item_view for a list of EduHistory entries, showing the formatted date
 * range, the school and a labelled achievement line. It keeps its own reference to the list passed
 * to the base adapter and reads entries from it by position each time a row is drawn.
 */
package cn.melvirio.supin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.EduHistory;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

public class UserShoolAdapter extends MyBaseAdapter1 {
	private Context context;
	/**
	 * The same list given to the base adapter, so getView reads the entries the base adapter
	 * holds.
	 */
	private List<EduHistory> list;

	public UserShoolAdapter(Activity context, List<EduHistory> shopList) {
		super(context, shopList);
		this.context = context;
		this.list = shopList;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused; only a missing one is inflated, with no parent attached.
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.item_view, null);
		}
		TextView tv_user_school_time =  ViewHolder.get(view, R.id.tv_user_school_time);
		TextView tv_user_school_name = ViewHolder.get(view, R.id.tv_user_school_name);
		TextView tv_user_about_success = ViewHolder.get(view, R.id.tv_user_about_success);
		// Entries are read without a null check, so every element must be non-null.
		String formatStartDate = AtyUtils.getFormatData2(list.get(position).StartDate);
		String formatEndDate = AtyUtils.getFormatData2(list.get(position).EndDate);
		tv_user_school_time.setText(formatStartDate + "-" + formatEndDate);
		tv_user_school_name.setText(list.get(position).School);
		// The achievement is shown after the fixed label "相关成就：".
		tv_user_about_success.setText("相关成就：" + list.get(position).Achievement);
		return view;
	}
}
