/*
 * Click listener that cancels the given dialog, so the dialog's cancel listener runs instead of a
 * plain dismiss.
 */
package com.peldevik.sdk.login;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AutoLoginDialog dialog;

	CancelClickListener(AutoLoginDialog autoLoginDialog) {
		dialog = autoLoginDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
