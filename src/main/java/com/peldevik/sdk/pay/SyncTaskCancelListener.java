/*
 * When the dialog from startDoYysPay is cancelled, cancels the order task and, if exit was
 * requested, backs out, which reports failure; with no task set it does nothing.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

class SyncTaskCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final PayActivity activity;
	final boolean finishOnCancel;

	SyncTaskCancelListener(PayActivity payActivity,
			boolean exitOnCancel) {
		activity = payActivity;
		finishOnCancel = exitOnCancel;
	}

	public void onCancel(DialogInterface dialogInterface) {
		if (activity.getOrderIdSyncTask != null) {
			activity.getOrderIdSyncTask.setCancelled(true);
			if (finishOnCancel) {
				activity.onBackPressed();
			}
		}
	}
}
