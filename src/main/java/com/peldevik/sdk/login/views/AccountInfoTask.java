/*
 * Fetches a generated account name for RegisterView off the UI thread and puts it in the username
 * field. doInBackground calls requestAccountInfo. onResult casts its argument to
 * GenerateAccountResponse, and onAccountInfoResult hides the loading indicator, then fills the
 * field or shows an error.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.GenerateAccountResponse;
import com.peldevik.sdk.utils.ResUtil;

class AccountInfoTask extends BackgroundTask {
	final RegisterView owner;

	AccountInfoTask(RegisterView owner) {
		this.owner = owner;
	}

	protected GenerateAccountResponse requestAccountInfo() {
		return LoginApi.getInstance(owner.getContext()).generateAccount();
	}
	

	protected void onAccountInfoResult(GenerateAccountResponse result) {
		owner.activity.dismissLoading();
		if(null != result) {
			// resultCode 0 means success; the id is stored in owner.accountName, which
			// RegisterTask sends with the registration.
			if (0 == result.resultCode) {
				owner.accountName = result.accountResult.accountId;
				owner.usernameEdit.setText(owner.accountName);
			} else {
				// For other codes, the server message is shown only when it is non-empty;
				// otherwise nothing is shown.
				if (null !=result.resultMessage && !"".equals(result.resultMessage)) {
					owner.activity.showMessage(result.resultMessage);
				}
			}
		} else {
			// A null response is reported as a network error.
			owner.activity.showMessage(ResourceUtils.getStringRes(owner.getContext(),
					ResUtil.getStringId(owner.activity, "slyx_netwrok_error")));
		}
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}
	
	@Override
	protected void onCancelled() {}

	@Override
	protected void onResult(Object result) {
		onAccountInfoResult((GenerateAccountResponse)result);
	}


	@Override
	protected Object doInBackground() {
		return requestAccountInfo();
	}
}
