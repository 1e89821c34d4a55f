/*
 * Builds read-only rows of item_view for a list of TrainHistory entries, showing the formatted
 * date range, the training name and the training content after a fixed label. Each time a row is
 * drawn it reads the entry at that position from the list it was given.
 */
package cn.melvirio.supin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.TrainHistory;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

public class UserWorkAdapter extends MyBaseAdapter1 {
	private Context context;
	/**
	 * Same list passed to the base adapter; entries are looked up by row position.
	 */
	private List<TrainHistory> list;

	public UserWorkAdapter(Activity context, List<TrainHistory> shopList) {
		super(context, shopList);
		this.context = context;
		this.list = shopList;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled row when there is one and inflates a new one only otherwise.
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.item_view, null);
		}
		TextView tv_user_school_time =  ViewHolder.get(view, R.id.tv_user_school_time);
		TextView tv_user_school_name = ViewHolder.get(view, R.id.tv_user_school_name);
		TextView tv_user_about_success = ViewHolder.get(view, R.id.tv_user_about_success);
		// Each entry must be non-null, since its fields are read directly.
		String formatStartDate = AtyUtils.getFormatData2(list.get(position).StartDate);
		String formatEndDate = AtyUtils.getFormatData2(list.get(position).EndDate);
		tv_user_school_time.setText(formatStartDate + "-" + formatEndDate);
		tv_user_school_name.setText(list.get(position).TrainName);
		// The training content is shown after the fixed label "相关成就：".
		tv_user_about_success.setText("相关成就：" + list.get(position).TrainContent);
		return view;
	}
}
