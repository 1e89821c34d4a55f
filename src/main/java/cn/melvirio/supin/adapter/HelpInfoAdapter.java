/*
 * Binds help-topic beans to list rows, showing each title with either a hot marker or a plain
 * arrow icon. Tapping a row opens HelpInfoDetialActivity with that row's Id as the "id" extra. The
 * list is given at construction or replaced later through setDaata, which also asks the list view
 * to redraw.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.HelpInfoDetialActivity;
import cn.melvirio.supin.bean.HelpInfoBean;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

public class HelpInfoAdapter extends MyBaseAdapter1{

	private List<HelpInfoBean> list;
	private Context context;
	public HelpInfoAdapter(Context context,List<HelpInfoBean> shopList) {
		super(context,shopList);
		this.context=context;
		this.list=shopList;
	}
	/**
	 * With this constructor the list field stays unset, so setDaata has to supply a list before
	 * any row is drawn.
	 */
	public HelpInfoAdapter(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_help, null);
		}
		TextView tv_help = ViewHolder.get(convertView, R.id.tv_help);
		ImageView iv_hot = ViewHolder.get(convertView, R.id.iv_hot);
		ImageView iv_rught = ViewHolder.get(convertView, R.id.iv_rught);
		tv_help.setText(list.get(position).Title);
		// IsHot decides which of the two icons is visible; both are set on every bind so a
		// recycled row never keeps the icon of the row it showed before.
		if (list.get(position).IsHot) {
			iv_rught.setVisibility(View.GONE);
			iv_hot.setVisibility(View.VISIBLE);
		} else {
			iv_rught.setVisibility(View.VISIBLE);
			iv_hot.setVisibility(View.GONE);
		}
		//item点击事件
		convertView.setOnClickListener(new View.OnClickListener() {// 条目点击事件
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, HelpInfoDetialActivity.class).putExtra("id", list.get(position).Id));
					}
				});
		return convertView;
	}
	public void setDaata(List<HelpInfoBean> newList) {
		this.list=newList;
		notifyDataSetChanged();
	}
}
