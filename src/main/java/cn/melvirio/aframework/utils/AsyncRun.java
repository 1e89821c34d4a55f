/*
 * Runs each runnable on a newly started thread.
 */
package cn.melvirio.aframework.utils;

public class AsyncRun {

	public static void runInBack(Runnable runnable) {
		new Thread(runnable).start();
	}
}
