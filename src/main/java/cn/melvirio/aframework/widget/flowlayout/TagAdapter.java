/*
 * Supplies tag views from a list to TagFlowLayout; setAdapter fills in the layout back-reference,
 * and notifyDataChanged uses it to rebuild every tag.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

	protected Context context;
	private final List<T> datas;
	/**
	 * Filled by TagFlowLayout.setAdapter, which must run before notifyDataChanged is called.
	 */
	TagFlowLayout layout;

	public TagAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	public int getCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	/**
	 * 数据改变后重建标签
	 */
	public void notifyDataChanged() {
		layout.changeAdapter();
	}
}
