/*
 * Callback WheelView fires after its selected index changes, with the old and new indices.
 */
package cn.melvirio.aframework.widget.wheel.listener;

import cn.melvirio.aframework.widget.wheel.WheelView;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
