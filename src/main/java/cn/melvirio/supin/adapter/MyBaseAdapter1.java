/*
 * Abstract list adapter whose row count and items come from the list given to the constructor; row
 * ids are the positions.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** 子类只实现 getView，行数取自构造时传入的列表 */
public abstract class MyBaseAdapter1 extends BaseAdapter {

	private List<?> list;

	/**
	 * Leaves list null, so getCount reports 0 rows; getItem needs a list.
	 */
	public MyBaseAdapter1(Context context) {
	}

	public MyBaseAdapter1(Context context, List<?> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
