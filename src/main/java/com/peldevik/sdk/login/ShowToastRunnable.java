/*
 * When run, shows message as a short toast over LoginActivity; like any Toast, it must run on a
 * thread with a Looper.
 */
package com.peldevik.sdk.login;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {

	final LoginActivity activity;
	final String message;

	ShowToastRunnable(LoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
