/*
 * Performs a one-key login for LoginView as a BackgroundTask. doInBackground calls
 * LoginApi.oneKeyGame, and onResult hands the response to showLoginResult. showLoginResult first
 * dismisses the loading dialog. On success it saves the account, builds a LoginResult, clears
 * SdkBaseInfo.initialized and replaces the activity's content with an AccountInfoView.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.view.View;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.response.OneKeyGameResponse;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Runs the one-key login request in a background task.
 * On success, saves the account and shows the AccountInfoView. On failure, shows an error message.
 */
class LoginTask extends com.peldevik.sdk.common.util.BackgroundTask {
	final LoginView parent;

    LoginTask(LoginView anchor) {
		super();
		this.parent = anchor;
	}

	protected OneKeyGameResponse fetchLoginInfo() {
		LoginApi api = LoginApi.getInstance(parent.getContext());
		return api.oneKeyGame();
	}

	protected void showLoginResult(OneKeyGameResponse response) {
		parent.activity.dismissLoading();
		if (response != null) {
			if (response.resultCode == 0) {
				// Success needs both a non-empty userId and a non-empty nonce; a zero result code
				// missing either is reported as a network error.
				if (response.oneKeyResult.userId != null && !"".equals(response.oneKeyResult.userId) && response.oneKeyResult.nonce != null && !"".equals(response.oneKeyResult.nonce)) {
					AccountManager.saveAccount(parent.activity, response.oneKeyResult.userId, response.oneKeyResult.nonce, response.oneKeyResult.timestamp);
					String loginInfo = SessionManager.getSessionTag(parent.activity);
					// The session tag is preferred, with the user id as a fallback: an empty tag
					// and user id 42 give "42".
					if(null == loginInfo || "".equals(loginInfo)){
						loginInfo = SessionManager.getUserId(parent.activity) + "";
					}
					LoginResult result = new LoginResult(loginInfo, response.oneKeyResult.userId, SessionManager.getSessionLevel(parent.activity), response.oneKeyResult.accessToken, response.oneKeyResult.timestamp, response.oneKeyResult.sign);
					SdkBaseInfo.initialized = false;
					// parent.activity must be a LoginActivity, or this cast throws; the nonce is
					// passed into the password slot of the new view.
					View view = createAccountView((LoginActivity) parent.activity, response.oneKeyResult.userId, response.oneKeyResult.nonce, result);
					parent.activity.setContentView(view);
				} else {
					parent.activity.showMessage(ResourceUtils.getStringRes(parent.getContext(), ResUtil.getStringId(parent.activity, "slyx_netwrok_error")));
				}
			} else if (response.resultMessage != null && !"".equals(response.resultMessage)) {
				parent.activity.showMessage(response.resultMessage);
			}
		}else {
			parent.activity.showMessage(ResourceUtils.getStringRes(parent.getContext(), ResUtil.getStringId(parent.activity, "slyx_netwrok_error")));
		}
	}

	private View createAccountView(LoginActivity activity, String username, String password, LoginResult result) {
		return new AccountInfoView(activity, username, password, result);
	}

    @Override
	public Activity getActivity() {
		return parent.activity;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onResult(Object result) {
		showLoginResult((OneKeyGameResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return fetchLoginInfo();
	}
}
