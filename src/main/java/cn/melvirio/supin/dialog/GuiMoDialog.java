/*
 * Bottom-anchored wheel picker over a list of strings that reports the chosen string and its index
 * on confirm. setList fills the wheel and selects the first item, each wheel change updates the
 * cached position and string, and Confirm passes them to the listener before closing.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.supin.R;

import java.util.List;

public class GuiMoDialog extends BaseDialog implements OnWheelChangedListener {
// 滚动的选择弹窗
	
	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView;
	private int position; // 初始化在第一个
	private String str; // 初始化在第一个
	private List<String> list;
	/**
	 * Becomes true the first time setList receives a non-empty list and is never set back to
	 * false.
	 */
	private boolean isInited;
	private OnGetStringWheelListener onGetStringWheelListener;
	private ArrayWheelAdapter<String> adapter;

	public GuiMoDialog(Context context) {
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

		return initMatchWrapDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// No break here: confirm falls through to the cancel case, so the dialog closes after the
		// callback. With no list set yet it reports null and 0.
		case R.id.tv_dialog_confirm:
			if (onGetStringWheelListener != null) {
				onGetStringWheelListener.onGetStringWheel(str, position);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		position = newValue;
		// newValue is an index into list; with ["A","B","C"] and the wheel moved to 2, str becomes
		// "C". This needs setList to have run first.
		str = list.get(position);
	}

	public void setList(List<String> list) {
		this.list = list;
		initAdapter(list);
	}

	public boolean isInited() {
		return isInited;
	}

	private void initAdapter(List<String> list) {
		// An empty adapter is set first so that a null or empty list clears the wheel instead of
		// leaving the old items.
		mWheelView.setAdapter(new ArrayWheelAdapter<String>(context, new String[0]));
		
		if (list != null && list.size() > 0) {
			String [] items = new String[list.size()];
			list.toArray(items);
			adapter = new ArrayWheelAdapter<String>(context, items);
			mWheelView.setAdapter(adapter);
			
			// A fresh list always starts on its first item, so confirming without scrolling
			// reports that item and index 0.
			position = 0;
			str = this.list.get(position);
			
			isInited = true;
		}
	}

	/**
	 * 选中字符串的监听事件
	 */
	public interface OnGetStringWheelListener {
		public void onGetStringWheel(String str, int position);
	}

	public void setOnGetStringWheelListener(
			OnGetStringWheelListener onGetStringWheelListener) {
		this.onGetStringWheelListener = onGetStringWheelListener;
	}

}
