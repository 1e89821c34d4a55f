/*
 * List adapter that inflates each row from setLayout() and hands it to init together with the item
 * and its position. Rows are recycled: getView looks up the ZmHolder stored on a reused view and
 * inflates a new row only when there is none.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.melvirio.aframework.R;

import java.util.List;

public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> itemList;
	private int layoutId;

	public ZmAdapter(Context mContext, List<T> itemList) {
		this(mContext, itemList, 0);
	}

	public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.layoutId = layoutId;
	}

	/** The row layout; the constructor's layoutId unless overridden. */
	public int setLayout() {
		return layoutId;
	}

	/** Replaces the list without notifying. */
	public void setList(List<T> itemList) {
		this.itemList = itemList;
	}

	public abstract void init(ZmHolder zmHolder, T t, int position);

	@Override
	public int getCount() {
		// A null list counts as empty.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a holder tag is treated as if there were no view.
		ZmHolder holder = convertView == null ? null : (ZmHolder) convertView.getTag(R.id.zm_holder_tag_index);
		if (holder == null) {
			holder = new ZmHolder(LayoutInflater.from(mContext).inflate(setLayout(), parent, false));
		}
		init(holder, getItem(position), position);
		return holder.getConvertView();
	}
}
