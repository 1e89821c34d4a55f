/*
 * Base activity that builds its screen through overridable hooks and provides a shared loading
 * dialog, keyboard hiding and permission requests. onCreate sets the order: the intent is read
 * first, then the titlebar is built and stored, and only then does initContent run, so a
 * setContent call inside it can place the layout under that bar. The loading dialog is created on
 * first use and then reused. Permission results come back through onRequestPermissionsResult and
 * go to the same PermissionsManager that sent the request.
 */
package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import zm.bus.event.BusProvider;

/**
 * onCreate runs the hooks in order: initIntent, initTitlebar, initContent (which calls setContent),
 * initView, initData. The activity is registered with the event bus while it exists.
 */
public abstract class AfActivity<P extends BasePresenter> extends FragmentActivity {

	protected Activity mActivity;
	protected FragmentManager mFragmentManager;
	private BaseTitlebar titlebar;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mFragmentManager = getSupportFragmentManager();
		BusProvider.getInstance().register(this);
		initIntent(getIntent());
		// This must be assigned before initContent runs, because setContent reads titlebar to
		// decide whether to wrap the layout.
		titlebar = initTitlebar();
		initContent(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		// Dismissing here keeps the dialog's window from outliving the activity.
		dismissLoading();
		super.onDestroy();
	}

	public void initIntent(Intent intent) {
	}

	/** The bar shown above the content; null shows none. */
	public BaseTitlebar initTitlebar() {
		return null;
	}

	public abstract void initContent(Bundle savedInstanceState);

	public void initView() {
	}

	public abstract void initData();

	/** Shows the layout, under the titlebar when there is one. */
	public void setContent(@LayoutRes int layoutResID) {
		if (titlebar == null) {
			setContentView(layoutResID);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titlebar);
		// A height of 0 with weight 1 gives the content all the height the titlebar leaves.
		root.addView(getLayoutInflater().inflate(layoutResID, root, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void showLoading(CharSequence message) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// A null message falls back to the loading string, and the text is updated even while the
		// dialog is showing.
		loadingDialog.setMessage(message != null ? message : getString(R.string.loading));
		// The dialog is not shown over a finishing activity, and it is never shown twice.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void hideSoftKeyboard() {
		// When nothing has focus this falls back to the decor view, so there is always a window
		// token to hide against.
		View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The results go to PermissionsManager, which is how the action given to
		// requestPermissions learns the outcome.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
