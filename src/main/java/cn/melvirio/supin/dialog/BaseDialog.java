/*
 * Abstract alias of the framework dialog base that passes the context straight through.
 */
package cn.melvirio.supin.dialog;

import android.content.Context;

/** 本包对话框的基类，沿用框架的 BaseDialog */
public abstract class BaseDialog extends cn.melvirio.aframework.dialog.BaseDialog {

	public BaseDialog(Context context) {
		super(context);
	}
}
