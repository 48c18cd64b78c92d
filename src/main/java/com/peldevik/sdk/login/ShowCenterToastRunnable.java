/*
 * When run, shows message as a long toast over ManagementCenterActivity; a Toast needs a thread
 * with a Looper, such as the main thread.
 */
package com.peldevik.sdk.login;

import android.widget.Toast;

class ShowCenterToastRunnable implements Runnable {

	final ManagementCenterActivity activity;
	final String message;

	ShowCenterToastRunnable(ManagementCenterActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

	}
}
