/*
 * Fills system-message rows with the add time as given and with the title and content parsed as
 * HTML, so markup in those strings becomes styled text. Rows have no click handling; setDaata
 * swaps the list and redraws.
 */
package cn.melvirio.supin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.MessageBean;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter1 {

	private List<MessageBean> list;
	private Context context;
	public MessageAdapter(Activity activity,List<MessageBean> shopList) {
		super(activity,shopList);
		context=this.context;
		this.list=shopList;
	}
	/**
	 * This constructor sets neither the list nor the context, so setDaata must provide a list
	 * before rows are drawn.
	 */
	public MessageAdapter(Activity activity) {
		super(activity);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_message_sys, null);
		}
		TextView tv_addtime=ViewHolder.get(convertView, R.id.tv_addtime);
		TextView tv_title=ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_subtitle=ViewHolder.get(convertView, R.id.tv_subtitle);

		// AddTime is shown as the raw string, with no relative-time formatting.
		tv_addtime.setText(list.get(position).AddTime);
		tv_title.setText(Html.fromHtml(list.get(position).Title));
		tv_subtitle.setText(Html.fromHtml(list.get(position).ConInfo));

		return convertView;
	}
	public void setDaata(List<MessageBean> list) {
		this.list=list;
		notifyDataSetChanged();
	}
}
