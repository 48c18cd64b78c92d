/*
 * Shows the given text as a short Toast; PayActivity.showToastMsg posts it to the UI thread.
 */
package com.peldevik.sdk.pay;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
	final PayActivity activity;
	final String text;

	ShowToastRunnable(PayActivity act, String message) {
		activity = act;
		text = message;
	}

	public void run() {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
