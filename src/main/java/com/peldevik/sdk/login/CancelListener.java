/*
 * Cancel listener for the auto-login dialog that records the cancellation by setting the static
 * LoginView.autoLoginCancelled flag to true.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.login.views.LoginView;

class CancelListener implements DialogInterface.OnCancelListener {
	final AutoLoginDialog dialog;

	CancelListener(AutoLoginDialog autoLoginDialog) {
		dialog = autoLoginDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LoginView.autoLoginCancelled = true;
	}
}
