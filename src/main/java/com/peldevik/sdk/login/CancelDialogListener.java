/*
 * When a dialog in LoginActivity is cancelled, tells the user the operation was cancelled and
 * calls setLoadingState(true) on the page at the top of pageStack. With no page on the stack it
 * does nothing.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

class CancelDialogListener implements DialogInterface.OnCancelListener {

	final LoginActivity activity;

	CancelDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.pageStack.size() > 0) {
			activity.showMessage(ResourceUtils.getStringRes(activity
					.getBaseContext(), ResUtil.getStringId(activity.context,
					"slyx_operate_cancelled")));
			((BaseView) activity.pageStack.peek()).setLoadingState(true);
		}
	}
}
