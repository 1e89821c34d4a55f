/*
 * Told which DefaultHintDialog button closed the dialog: confirm or cancel.
 */
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener {

	void clickConfirmButton();

	void clickCancelButton();
}
