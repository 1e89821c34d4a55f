/*
 * Extends the framework's image activity with the same single-LoadingDialog handling as
 * BaseActivity, and empties the initView hook.
 */
package cn.melvirio.supin.base;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.supin.dialog.LoadingDialog;

/** 与 BaseImageActivity 相同，但上传对话框保持框架默认的位置和动画 */
public abstract class BaseImageActivity2<P extends BasePresenter> extends
		AfImageActivity<P> {

	@Override
	public void initView() {}

	private LoadingDialog dialog = null;

	public synchronized void ShowDialog(String msg) {
		// A dialog that is still showing is reused; a dismissed or absent one is replaced, and it
		// is not shown while the activity is finishing.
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
