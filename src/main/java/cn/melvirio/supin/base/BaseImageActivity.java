/*
 * Image activity base that restyles the inherited dialogUpload window after the parent onCreate,
 * and manages its own LoadingDialog the same way BaseFragment does.
 */
package cn.melvirio.supin.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.supin.dialog.LoadingDialog;

public abstract class BaseImageActivity<P extends BasePresenter> extends
		AfImageActivity<P> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, and dialogUpload.dialog must be non-null here or
		// getWindow throws. The window then opens centered with the system toast animation.
		Window window = dialogUpload.dialog.getWindow();
		window.setWindowAnimations(android.R.style.Animation_Toast);  //添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	@Override
	public void initView() {}
	
	private LoadingDialog dialog = null;
	
	public synchronized void ShowDialog(String msg) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new LoadingDialog(mActivity);
			if (!mActivity.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}	
		}
	}
	
	public synchronized void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Dropping the reference lets the next ShowDialog build a fresh dialog.
			dialog = null;
		}
	}
}
