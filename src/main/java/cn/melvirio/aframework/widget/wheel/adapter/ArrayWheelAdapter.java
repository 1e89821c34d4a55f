/*
 * Wheel items from an array, each shown as String.valueOf of its element, so a null element reads
 * "null".
 */
package cn.melvirio.aframework.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
