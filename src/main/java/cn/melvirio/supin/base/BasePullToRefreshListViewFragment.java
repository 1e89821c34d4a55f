/*
 * List fragment base whose hooks return neutral defaults: zero divider color and height, and a
 * null adapter, URL, params and parsed list, so subclasses override only what they need. A single
 * LoadingDialog field backs showLoading and dismissLoading.
 */
package cn.melvirio.supin.base;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.fragment.PullToRefreshListViewFragment;
import cn.melvirio.supin.dialog.LoadingDialog;

import java.util.List;
import java.util.Map;

public class BasePullToRefreshListViewFragment<T> extends
		PullToRefreshListViewFragment<T> {

	@Override
	public int setDividerColor() {
		return 0;
	}

	@Override
	public float setDividerHeight() {
		return 0;
	}

	@Override
	public ZmAdapter initAdapter() {
		return null;
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map setParams() {
		return null;
	}

	@Override
	public List filterResponse(String result) {
		return null;
	}

	@Override
	public void showLoading(CharSequence message) {
		// Shows a new dialog only when none is visible and the activity is not finishing;
		// dismissLoading clears the field so the next call builds a new one.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new LoadingDialog(mActivity);
			if (!mActivity.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private LoadingDialog dialog = null;
}
