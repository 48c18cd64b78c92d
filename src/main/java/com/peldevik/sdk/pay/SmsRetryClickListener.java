/*
 * Retry button of the SMS fast-pay dialog: dismisses it, then registers and starts sending again
 * through mSmsPayView, which must already be set.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;

class SmsRetryClickListener implements View.OnClickListener {
	final PayActivity activity;

	SmsRetryClickListener(PayActivity act) {
		activity = act;
	}

	public void onClick(View view) {
		SmsDialogHelper.cancelFastPayDialog();
		activity.mSmsPayView.register();
		activity.mSmsPayView.startSend();
	}
}
