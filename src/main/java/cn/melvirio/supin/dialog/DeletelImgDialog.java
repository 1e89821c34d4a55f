/*
 * Shows a centered three-option menu for a photo and reports the choice as a number: 1 for view, 2
 * for delete, while cancel reports nothing.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.supin.R;

public class DeletelImgDialog extends BaseDialog {

	public TextView tv_look_photo; // 查看图片
	public TextView tv_delete_photo; // 删除图片
	public TextView tv_upload_cancel; // 取消

	private OnImgListener listener;


	public DeletelImgDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_delete_img, null);
		view.setClickable(true);
		tv_look_photo = (TextView) view.findViewById(R.id.tv_look_photo);
		tv_delete_photo = (TextView) view.findViewById(R.id.tv_delete_photo);
		tv_upload_cancel = (TextView) view.findViewById(R.id.tv_upload_cancel);
		tv_look_photo.setOnClickListener(this);
		tv_delete_photo.setOnClickListener(this);
		tv_upload_cancel.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing, not even dismissing, until a listener is set; once one is set, every
		// option, cancel included, closes the dialog after any callback.
		if (listener != null) {
			if (v.getId() == R.id.tv_look_photo) {
				listener.onImg(1);
			}
			if (v.getId() == R.id.tv_delete_photo) {
				listener.onImg(2);
			}
			dismissDialog();
		}
	}



	public void setOnImgListener(OnImgListener listener) {
		this.listener = listener;
	}

	public interface OnImgListener {
		/**
		 * Receives 1 for the view option or 2 for the delete option, never a value for cancel.
		 */
		void onImg(int poistion);
	}

}
