/*
 * Cancelling the first loading dialog marks it cancelled, cancels payListTask and backs out, so
 * the listener gets a failure.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

class CancelDialogListener implements
android.content.DialogInterface.OnCancelListener {
	final PayActivity activity;

	CancelDialogListener(PayActivity payActivity) {
		activity = payActivity;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activity.isCancelDialog = true;
		activity.payListTask.setCancelled(true);
		activity.onBackPressed();
	}
}
