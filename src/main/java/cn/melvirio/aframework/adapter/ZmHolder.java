package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;

import cn.melvirio.aframework.R;

/**
 * Caches the views of one list row; kept on the row under the tag key zm_holder_tag_index.
 */
public class ZmHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	ZmHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(R.id.zm_holder_tag_index, this);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
