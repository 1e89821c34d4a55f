/*
 * Base for the app's activities: it empties the framework's initView hook and keeps at most one
 * LoadingDialog per activity.
 */
package cn.melvirio.supin.base;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.supin.dialog.LoadingDialog;

public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> {

	@Override
	public void initView() {}

	private LoadingDialog dialog = null;

	/** 同一时间只显示一个加载框，正在结束的界面不显示 */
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
			// Nulling it lets the next ShowDialog build a fresh dialog.
			dialog = null;
		}
	}
}
