/*
 * Base fragment that runs its setup through hooks at fixed points in its lifecycle. In
 * onCreateView, initFragment builds the view and initView sets it up; initData waits for
 * onActivityCreated. The fragment joins the event bus in onCreate and leaves it in onDestroy.
 * Loading dialogs are borrowed from the host when the host is an AfActivity, and permission
 * results are passed back to PermissionsManager.
 */
package cn.melvirio.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.presenter.BasePresenter;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import zm.bus.event.BusProvider;

/**
 * onCreateView runs initFragment then initView; initData runs in onActivityCreated. The fragment is
 * registered with the event bus between onCreate and onDestroy.
 */
public abstract class AfFragment<P extends BasePresenter> extends Fragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is cached here for the helpers below; it is set on attach, before any view is
		// built.
		mActivity = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView receives the view that initFragment returned, and that same view is what the
		// fragment shows.
		View view = initFragment(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View contentView);

	public abstract void initData();

	/** Called by the host to reload the fragment's data. */
	public void notifyData() {
	}

	/** Uses the host activity's loading dialog. */
	public void showLoading(CharSequence message) {
		// When the host is not an AfActivity, no dialog is shown and the call does nothing.
		if (mActivity instanceof AfActivity) {
			((AfActivity<?>) mActivity).showLoading(message);
		}
	}

	public void dismissLoading() {
		if (mActivity instanceof AfActivity) {
			((AfActivity<?>) mActivity).dismissLoading();
		}
	}

	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The results go to PermissionsManager so that the action given to requestPermissions
		// learns the outcome.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
