/*
 * Dialog using the SimpleDialog style and the loading layout; touches outside it do not cancel it.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.melvirio.supin.R;

/** 加载中对话框 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.SimpleDialog);
		setContentView(R.layout.dialog_loding);
		setCanceledOnTouchOutside(false);
	}
}
