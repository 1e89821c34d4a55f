/*
 * Wheel items that are the consecutive integers from minValue to maxValue, both included, shown as
 * decimal text.
 */
package cn.melvirio.aframework.widget.wheel.adapter;

public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue, maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: 3..12 gives 10 items, and a max below min gives 0 rather than a
		// negative count.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}
}
