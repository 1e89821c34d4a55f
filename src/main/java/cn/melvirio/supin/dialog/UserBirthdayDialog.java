/*
 * Wraps a date wheel in a bottom dialog and, on confirm, reports the age, year, month and day the
 * wheel currently shows. initDialog sets up the wheel with setToday(true, 1949).
 * showDateWheelDialog reconfigures it for a range that starts from the current date, swaps in a
 * new listener and shows the dialog.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.wheel.DateWheelView;
import cn.melvirio.supin.R;

import java.util.Calendar;

public class UserBirthdayDialog extends cn.melvirio.aframework.dialog.BaseDialog {

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private DateWheelView mDateWheelView;

	public UserBirthdayDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_birthday, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheelView);
		mDateWheelView.setToday(true, 1949);
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// The values are read from the wheel at tap time. Confirm then falls through to cancel, so
		// the dialog is dismissed as well.
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				listener.getUserBirthday(mDateWheelView.getAge(), mDateWheelView.getYear(), mDateWheelView.getMonth(),
						mDateWheelView.getDay());
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	public void showDateWheelDialog(OnUserBirthdayListener listener) {
		mDateWheelView.setToday(false, 1949);
		mDateWheelView.setAfterNow(true);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The year range runs from the
		// current year Y to Y + 50, and the day argument is today's day of the month plus one.
		mDateWheelView.setYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 50,
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		// Replaces any listener set earlier through setOnUserBirthdayListener before the dialog is
		// shown.
		this.listener = listener;
		showDialog();
	}

	private OnUserBirthdayListener listener;

	public void setOnUserBirthdayListener(OnUserBirthdayListener listener) {
		this.listener = listener;
	}

	public interface OnUserBirthdayListener {
		void getUserBirthday(int age, int year, int month, int day);
	}
}
