package cn.melvirio.supin.weight.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.melvirio.supin.R;

/**
 * 按首字母分组的城市列表，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {

	private final Context context;
	private final List<Sort> list;
	private OnSortItemClickListener onSortItemClickListener;

	public interface OnSortItemClickListener {
		void onSortItemClick(int position, String letter, Sort sort);
	}

	public SortAdapter(Context context, List<Sort> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
		this.onSortItemClickListener = onSortItemClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zm_studio_item_sort, parent, false);
		}
		TextView sort_letter = (TextView) convertView.findViewById(R.id.sort_letter);
		TextView sort_title = (TextView) convertView.findViewById(R.id.sort_title);
		final Sort sort = list.get(position);
		sort_letter.setText(sort.letter);
		sort_letter.setVisibility(position == getPositionForSection(sort.letter.charAt(0)) ? View.VISIBLE : View.GONE);
		sort_title.setText(sort.title);
		sort_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSortItemClickListener != null) {
					onSortItemClickListener.onSortItemClick(position, sort.letter, sort);
				}
			}
		});
		return convertView;
	}

	/**
	 * 首字母为section的第一行，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
