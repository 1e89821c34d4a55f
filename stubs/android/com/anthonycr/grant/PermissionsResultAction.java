package com.anthonycr.grant;

import java.util.HashSet;
import java.util.Set;

/**
 * Small working replacement for the Grant library's callback: onGranted() once every requested
 * permission is held, onDenied(permission) for the first one refused.
 */
public abstract class PermissionsResultAction {

	final Set<String> waiting = new HashSet<String>();

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
