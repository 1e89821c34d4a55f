/*
 * Presents a bottom wheel holding two fixed status labels and reports the chosen index and label
 * on confirm. initDialog inflates the shared school layout and fills the wheel at once through
 * getWheelData. onChanged keeps position current so onClick can read it.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.supin.R;

public class StatusDialog extends cn.melvirio.aframework.dialog.BaseDialog implements OnWheelChangedListener {

	/**
	 * Fixed choices. position indexes straight into this array, so index 0 is the first label and
	 * 1 the second.
	 */
	private static final String[] STATUSES = new String[] { "在职", "离职" };

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private WheelView mWheelView;
	private int position;
	private ArrayWheelAdapter<String> adapter;

	public StatusDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_school, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
		mWheelView.addChangingListener(this);
		getWheelData();
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	private void getWheelData() {
		adapter = new ArrayWheelAdapter<String>(context, STATUSES);
		mWheelView.setAdapter(adapter);
		// Matches the wheel's first item, so confirming without scrolling reports index 0 with the
		// first label.
		position = 0;
	}

	@Override
	public void onClick(View v) {
		// Confirm falls through to cancel, so the dialog is dismissed after the listener runs.
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null && STATUSES != null && STATUSES.length > 0) {
				listener.onGetStringWheel(position, STATUSES[position]);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the index is kept; the label is looked up in STATUSES when confirm is tapped.
		position = newValue;
	}

	private OnGetStatusListener listener;

	public void setOnGetStatusListener(OnGetStatusListener listener) {
		this.listener = listener;
	}

	public interface OnGetStatusListener {
		void onGetStringWheel(int position, String str);
	}
}
