/*
 * Callback for a hint dialog, fired when its confirm button is clicked.
 */
package cn.melvirio.supin.listener;

public interface HintDialogListener {
	//点击确定按钮触发
	void clickConfirmButton();
}
