/*
 * Fragment base that leaves showLoading and initView empty and manages one LoadingDialog through
 * the synchronized ShowDialog and dismissDialog.
 */
package cn.melvirio.supin.base;

import android.view.View;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.supin.dialog.LoadingDialog;

public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> {

	@Override
	public void showLoading(CharSequence message) {}
	
	@Override
	public void initView(View contentView) {}

	private LoadingDialog dialog = null;
	
	public synchronized void ShowDialog(String msg) {
		// A new dialog is created only when none is showing, and it is not shown if the activity
		// is finishing.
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
			dialog = null;
		}
	}
}
