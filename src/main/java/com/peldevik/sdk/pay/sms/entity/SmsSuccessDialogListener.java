/*
 * Confirm-button handler that cancels its success dialog and, when closeMode is 2, also finishes
 * the activity last stored in SmsDialogHelper.dialogActivity.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.view.View;
import android.view.View.OnClickListener;

class SmsSuccessDialogListener implements OnClickListener {
	final SmsSuccessDialog dialog;

	SmsSuccessDialogListener(SmsSuccessDialog _dialog) {
		dialog = _dialog;
	}

	public void onClick(View v) {
		this.dialog.cancel();
		if (dialog.closeMode == 2) {
			// This is the activity from the most recently built dialog, whether quick-pay or
			// success.
			SmsDialogHelper.dialogActivity.finish();
		}
	}
}
