/*
 * Click handler of the success dialog: closes it, gives the PayCallbackInfo captured in callback
 * to the static listener if there is one, and finishes the activity.
 */
package com.peldevik.sdk.pay;

import android.view.View;

import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

class SuccessDialogClickListener implements View.OnClickListener {
	final PayCallbackInfo info;
	final PayActivity activity;

	SuccessDialogClickListener(PayActivity payActivity,
			PayCallbackInfo callbackInfo) {
		activity = payActivity;
		info = callbackInfo;
	}

	public void onClick(View view) {
		activity.successDialog.cancel();
		if (PayActivity.listener != null) {
			PayActivity.listener.onPayFinish(info);
		}
		activity.finish();
	}
}
