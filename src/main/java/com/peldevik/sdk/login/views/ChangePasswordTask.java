/*
 * Runs the find-password reset call off the UI thread and handles the outcome on the UI side. A
 * zero result code saves the phone and new password as the stored account, shows a success message
 * and leaves the screen. A non-zero code shows the server's message if it has one, and a null
 * result shows a network error. All UI work goes through the owning FindPasswordView and its
 * activity.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.HeaderOnlyResponse;
import com.peldevik.sdk.utils.ResUtil;

class ChangePasswordTask extends BackgroundTask {
	final FindPasswordView view;
	final String phone, confirmPassword, verifyCode, newPassword;

	ChangePasswordTask(FindPasswordView view, String phone, String confirmPassword,
			String verifyCode, String newPassword) {
		this.view = view;
		this.phone = phone;
		this.confirmPassword = confirmPassword;
		this.verifyCode = verifyCode;
		this.newPassword = newPassword;
	}

	@Override
	protected Object doInBackground() {
		// The server receives confirmPassword, but onResult saves newPassword. FindPasswordView
		// starts this task only after checking that the two are equal, so the saved password
		// matches the one sent.
		return LoginApi.getInstance(view.getContext()).modifyPassword(phone, null, confirmPassword,
				verifyCode, UpdateType.UPDATE_TYPE_FIND_PASS_PHONE.value);
	}

	@Override
	protected void onResult(Object obj) {
		HeaderOnlyResponse result = (HeaderOnlyResponse) obj;
		view.activity.dismissLoading();
		if (result != null) {
			if (result.resultCode == 0) {
				AccountManager.saveAccount(view.activity, phone, newPassword, System.currentTimeMillis());
				view.activity.showMessage(ResourceUtils.getStringRes(view.getContext(),
						ResUtil.getStringId(view.activity, "slyx_modify_password_ok")));
				view.activity.goBack();
			} else {
				if (result.resultMessage != null && !"".equals(result.resultMessage)) {
					view.activity.showMessage(result.resultMessage);
				}
			}
		} else {
			view.activity.showMessage(ResourceUtils.getStringRes(view.getContext(),
					ResUtil.getStringId(view.activity, "slyx_netwrok_error")));
		}
	}

	@Override
	public Activity getActivity() {
		return view.activity;
	}

	@Override
	protected void onCancelled() {
		// nothing
	}

}
