/*
 * Base for dialogs that build their view in initDialog, which the constructor calls, and handle
 * clicks on that view in onClick. The protected helpers create the Dialog with the SimpleDialog
 * style and set its gravity, animation and size in one step. showDialog and dismissDialog are
 * guarded, so repeated calls do nothing.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.R;

/**
 * Wraps the Dialog that initDialog builds; subclasses handle their views' clicks in onClick.
 */
public abstract class BaseDialog implements View.OnClickListener {

	protected Context context;

	public Dialog dialog;

	public BaseDialog(Context context) {
		this.context = context;
		// initDialog runs before the subclass's own field initializers, so fields set inside it
		// must not have initializers of their own, or those would overwrite them.
		dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected Dialog initMatchDialog(View view, Context context, int gravity, int windowAnimations) {
		return initDialog(view, context, gravity, windowAnimations, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	protected Dialog initMatchWrapDialog(View view, Context context, int gravity, int windowAnimations) {
		return initDialog(view, context, gravity, windowAnimations, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	protected Dialog initCenterToastDialog(View view, Context context) {
		// The dialog is centered, uses the toast animation and takes the size of its content.
		return initDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private Dialog initDialog(View view, Context context, int gravity, int windowAnimations, int width, int height) {
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setWindowAnimations(windowAnimations);
		window.setLayout(width, height);
		return dialog;
	}
}
