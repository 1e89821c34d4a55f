/*
 * Collects one tag name in a centered dialog and hands it to a registered OnAddTagsListener.
 * initDialog inflates the notes layout, wires its three clickable views to onClick, and sets a
 * keyword title and hint. A text watcher keeps the clear button visible only while the field holds
 * text. onClick clears the field, rejects empty input, or passes the entered name to the listener
 * and then empties the field for the next use.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;

public class AddTagsDialog extends BaseDialog {

	/**
	 * Receives confirmed names; while it is null, onClick ignores every click, including cancel
	 * and clear.
	 */
	private OnAddTagsListener listener;

	public AddTagsDialog(Context context) {
		super(context);
	}
	
	public TextView tv_cancel , tv_title , tv_ok , tv_clear_et_name;
	public EditText et_notes_name;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_choose_notes, null);
		view.setClickable(true);
		
		tv_cancel =  (TextView) view.findViewById(R.id.tv_cancel);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		et_notes_name = (EditText) view.findViewById(R.id.et_notes_name);
		tv_clear_et_name = (TextView) view.findViewById(R.id.tv_clear_et_name);
		
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_clear_et_name.setOnClickListener(this);
		
		tv_title.setText("请输入关键词");
		et_notes_name.setHint("关键词名称");
		// Hides the clear button again whenever the field becomes empty, whether the user deletes
		// the text, taps clear, or confirm resets the field.
		et_notes_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tv_clear_et_name.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			}
		});
		
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v.getId() == R.id.tv_clear_et_name) {
				et_notes_name.setText("");
			} else {
				if (v.getId() == R.id.tv_ok) {
					// Empty input shows a short toast and returns before dismissDialog, so the
					// dialog stays open for another try.
					if(TextUtils.isEmpty(AtyUtils.getText(et_notes_name))){
						AtyUtils.showShort(context, "请输入标签名称", false);
						return;
					}
					listener.addTagsName(AtyUtils.getText(et_notes_name));
					// Resetting the field means the next entry starts blank, and it triggers the
					// watcher to hide the clear button.
					et_notes_name.setText(null);
				}
				// Reached by both cancel and a valid confirm.
				dismissDialog();
			}
		}
	}
	

	
	/**********************接口*********************************************************/

	public interface OnAddTagsListener {
		public void addTagsName(String tagsName);
	}

	public void setOnAddTagsListener(OnAddTagsListener listener) {
		this.listener = listener;
	}

}
