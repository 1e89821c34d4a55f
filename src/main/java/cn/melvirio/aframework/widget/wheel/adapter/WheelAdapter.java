/*
 * Row source for WheelView: a count and the text for each index from 0 to count - 1.
 */
package cn.melvirio.aframework.widget.wheel.adapter;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
