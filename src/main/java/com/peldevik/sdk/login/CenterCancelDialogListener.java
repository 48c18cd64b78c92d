/*
 * Handles a cancelled dialog for ManagementCenterActivity the same way: when backStack holds a
 * page, it shows the cancelled message and calls setLoadingState(true) on the top page. Here the
 * string id is looked up with the base context, not a stored context field.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

class CenterCancelDialogListener implements DialogInterface.OnCancelListener {

	final ManagementCenterActivity activity;

	CenterCancelDialogListener(ManagementCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.backStack.size() > 0) {
			activity.showMessage(ResourceUtils.getStringRes(activity
					.getBaseContext(), ResUtil.getStringId(activity
					.getBaseContext(), "slyx_operate_cancelled")));
			((BaseView) activity.backStack.peek()).setLoadingState(true);
		}
	}
}
