/*
 * Keeps each action whose permissions are not all held in one shared pending list.
 * notifyPermissionsChange takes each result off the action's waiting set, drops the action on its
 * first refusal, and calls onGranted once the set is empty.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the Grant library: asks for the permissions not yet held and answers
 * the action at once, or when the host passes its onRequestPermissionsResult to notifyPermissionsChange.
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;
	private static final PermissionsManager INSTANCE = new PermissionsManager();
	private final List<PermissionsResultAction> pending = new ArrayList<PermissionsResultAction>();

	public static PermissionsManager getInstance() {
		return INSTANCE;
	}

	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		String[] missing = missing(activity, permissions, action);
		if (missing.length > 0) {
			ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
		}
	}

	public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
			PermissionsResultAction action) {
		String[] missing = missing(fragment.getActivity(), permissions, action);
		if (missing.length > 0) {
			fragment.requestPermissions(missing, REQUEST_CODE);
		}
	}

	private String[] missing(Context context, String[] permissions, PermissionsResultAction action) {
		action.waiting.clear();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				action.waiting.add(permission);
			}
		}
		if (action.waiting.isEmpty()) {
			action.onGranted();
		} else {
			pending.add(action);
		}
		return action.waiting.toArray(new String[0]);
	}

	public void notifyPermissionsChange(String[] permissions, int[] results) {
		for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(pending)) {
			for (int i = 0; i < permissions.length && i < results.length; i++) {
				if (!action.waiting.remove(permissions[i])) {
					continue;
				}
				if (results[i] != PackageManager.PERMISSION_GRANTED) {
					pending.remove(action);
					action.onDenied(permissions[i]);
					break;
				}
			}
			if (action.waiting.isEmpty() && pending.remove(action)) {
				action.onGranted();
			}
		}
	}
}
