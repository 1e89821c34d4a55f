/*
 * Builds the message summary rows, using the row position to choose the label and icon, and the
 * MessageData at that position for the time, latest title and unread count. It extends BaseAdapter
 * directly, so the count comes from the list size, while getItem and getItemId expose no data.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.base.MessageData;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

/**
 * 消息推送 消息通知 适配器
 */
public class MessagePushAdapter extends BaseAdapter {

	private List<MessageData> list;
	private Context context;
	public MessagePushAdapter(Context context, List<MessageData> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_message_push, null);
		}
		ImageView iv_iamge = ViewHolder.get(convertView, R.id.iv_iamge);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_subtitle = ViewHolder.get(convertView, R.id.tv_subtitle);
		TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
		// Position 0 is the system-notice row; every later position is labelled as a backend push
		// with its own icon.
		if (position==0) {
			tv_title.setText("消息通知");
			iv_iamge.setImageResource(R.drawable.icon_msg_sys);
		}else {
			tv_title.setText("后台推送");
			iv_iamge.setImageResource(R.drawable.icon_msg_push);
		}
		tv_time.setText(list.get(position).AddTime);
		// An empty or null Title falls back to a "no notices yet" placeholder.
		if (TextUtils.isEmpty(list.get(position).Title)) {
			tv_subtitle.setText("暂无通知");
		}else {
			tv_subtitle.setText(list.get(position).Title);
		}
		tv_time.setText(list.get(position).AddTime);
		// The badge shows the unread count as text, so NotRead 3 shows "3"; zero or below hides
		// the badge.
		if (list.get(position).NotRead>0) {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText(list.get(position).NotRead+"");
		}else {
			tv_count.setVisibility(View.GONE);
		}
		return convertView;
	}
}
