/*
 * Shows a centered confirm/cancel prompt whose message, and optionally its button labels, are set
 * by a showHintDialog call just before the dialog appears. The listener passed to a showHintDialog
 * overload replaces any earlier one. Cancel dismisses the dialog, while confirm only calls
 * HintDialogListener.clickConfirmButton and leaves the dialog open.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.supin.R;
import cn.melvirio.supin.listener.HintDialogListener;

public class CallPhoneDialog extends BaseDialog implements OnClickListener {
	private TextView tv_dialog_hint, tv_dialog_cancel, tv_dialog_confirm;

	private HintDialogListener listener;

	public CallPhoneDialog(Context context) {
		super(context);
	}

	public void setHintDialogListener(HintDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_call_phone, null);
		tv_dialog_hint = (TextView) view.findViewById(R.id.message);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.ok);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.cancel);
		tv_dialog_confirm.setOnClickListener(this);
		tv_dialog_cancel.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
	}

	/**
	 * Keeps whatever listener and button texts earlier calls set; the text views come from
	 * initDialog, so it must have run first.
	 */
	public void showHintDialog(CharSequence message) {
		tv_dialog_hint.setText(message);
		showDialog();
	}

	public void showHintDialog(CharSequence message, HintDialogListener listener) {
		setHintDialogListener(listener);
		tv_dialog_hint.setText(message);
		showDialog();
	}

	/**
	 * Button texts set here stay in place for later calls to the shorter overloads.
	 */
	public void showHintDialog(CharSequence message, CharSequence cencel,
			CharSequence confirm, HintDialogListener listener) {
		setHintDialogListener(listener);
		tv_dialog_hint.setText(message);
		tv_dialog_cancel.setText(cencel);
		tv_dialog_confirm.setText(confirm);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismissDialog();
			break;
		// Unlike cancel, this branch does not dismiss; with no listener set, the click has no
		// effect.
		case R.id.ok:
			if (listener != null) {
				listener.clickConfirmButton();
			}
			break;
		default:
			break;
		}
	}

}
