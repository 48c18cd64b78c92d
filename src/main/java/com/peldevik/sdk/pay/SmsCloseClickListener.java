/*
 * Close button of the SMS fast-pay dialog: dismisses the dialog and finishes the activity without
 * notifying the listener.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;

class SmsCloseClickListener implements View.OnClickListener {

	final PayActivity activity;

	SmsCloseClickListener(PayActivity act) {
		activity = act;
	}

	public void onClick(View view) {
		SmsDialogHelper.cancelFastPayDialog();
		activity.finish();
	}
}
