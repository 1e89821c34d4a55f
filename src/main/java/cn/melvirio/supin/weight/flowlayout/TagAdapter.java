package cn.melvirio.supin.weight.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的标签适配器
 */
public abstract class TagAdapter<T> {

	protected LayoutInflater mInflater;
	private final List<T> mTagDatas;
	private TagFlowLayout mTagFlowLayout;

	public TagAdapter(Context context, List<T> datas) {
		mInflater = LayoutInflater.from(context);
		mTagDatas = datas;
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	T getItem(int position) {
		return mTagDatas.get(position);
	}

	void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
		mTagFlowLayout = tagFlowLayout;
	}

	/**
	 * 数据改变后重建标签，选中状态清空
	 */
	public void notifyDataChanged() {
		if (mTagFlowLayout != null) {
			mTagFlowLayout.changeAdapter();
		}
	}
}
