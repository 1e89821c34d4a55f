/*
 * Centered confirmation dialog: showHintDialog1 sets the message and the listener and shows the
 * dialog. Either button closes it and then tells the listener which one was pressed.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;

public class DefaultHintDialog extends BaseDialog {

	private TextView tv_hint_message;
	private DefaultHintDialogListener listener;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_default_hint, null);
		tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
		view.findViewById(R.id.tv_hint_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_hint_confirm).setOnClickListener(this);
		Dialog dialog = initCenterToastDialog(view, context);
		// The width becomes four fifths of the screen, for example 864 px on a 1080 px wide
		// display, replacing the content width set just above.
		dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
				WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	public void showHintDialog1(CharSequence message, DefaultHintDialogListener listener) {
		this.listener = listener;
		tv_hint_message.setText(message);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
		// With no listener a click only closes the dialog.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.tv_hint_confirm) {
			listener.clickConfirmButton();
		} else {
			listener.clickCancelButton();
		}
	}
}
