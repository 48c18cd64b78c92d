/*
 * Left-button handler for the quick-pay dialog. It closes whichever quick-pay dialog
 * SmsDialogHelper is tracking, not specifically the one passed in.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.view.View;
import android.view.View.OnClickListener;

class SmsFastPayCancelListener implements OnClickListener {
	final SmsFastPayDialog dialog;

	SmsFastPayCancelListener(SmsFastPayDialog _dialog) {
		dialog = _dialog;
	}

	public void onClick(View v) {
		SmsDialogHelper.cancelFastPayDialog();
	}
}
