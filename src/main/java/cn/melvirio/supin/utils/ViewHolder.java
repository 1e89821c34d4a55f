/*
 * Caches child lookups per row view in a SparseArray stored as the view's tag.
 */
package cn.melvirio.supin.utils;

import android.util.SparseArray;
import android.view.View;

/** 以 convertView 的 tag 缓存子控件 */
public final class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The view's tag must be unset or this cache; any other tag type throws
		// ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// An id that finds nothing caches null and is looked up again on the next call.
			holder.put(id, child);
		}
		return (T) child;
	}
}
