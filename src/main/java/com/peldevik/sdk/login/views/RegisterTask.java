/*
 * Sends a registration request off the UI thread and, on success, finishes the login activity with
 * the new session. doInBackground calls requestRegister, and onResult casts its argument to
 * UserRegResponse for onRegisterResult. requestRegister reads owner.accountName at call time, so
 * it sends whatever name AccountInfoTask last stored.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.UserRegResponse;
import com.peldevik.sdk.utils.ResUtil;

class RegisterTask extends BackgroundTask {
	final RegisterView owner;
	final String account;
	final String password;
	final String vcode;
	/**
	 * Registration mode value taken from RegType; vcode is null for account registration.
	 */
	final int regType;

	RegisterTask(RegisterView owner, String account, String password, String vcode, int regtype) {
		this.owner = owner;
		this.account = account;
		this.password = password;
		this.vcode = vcode;
		this.regType = regtype;
	}

	protected UserRegResponse requestRegister() {
		return LoginApi.getInstance(owner.getContext()).userRegister(account, password, owner.accountName, vcode, regType);
	}
	

	protected void onRegisterResult(UserRegResponse result) {
		owner.activity.dismissLoading();
		if(null != result) {
			if (0 == result.resultCode) {
				// The account is saved locally with the server timestamp before the result is
				// built.
				AccountManager.saveAccount(owner.activity, account, password, result.userRegResult.timestamp);
				owner.activity.showMessage(ResourceUtils.getStringRes(owner.getContext(),
						ResUtil.getStringId(owner.activity, "cmge_reg_succeeded")));
				String sstag = SessionManager.getSessionTag(owner.activity);
				// When no session tag is set, falls back to the user id as a string; for example,
				// id 123 gives tag "123".
				if (null == sstag || "".equals(sstag)) {
					sstag = ""+SessionManager.getUserId(owner.activity);
				}
				LoginResult regResult = new LoginResult(sstag, SessionManager.getToken(owner.activity),SessionManager.getSessionLevel(owner.activity), result.userRegResult.userToken, result.userRegResult.timestamp, result.userRegResult.sign);
				// Marks SDK base info as not initialized after a successful registration.
				SdkBaseInfo.initialized = false;
				// Only a LoginActivity is finished with the result; any other host stays open.
				if (owner.activity instanceof LoginActivity) {
					((LoginActivity)owner.activity).finishWithResult(regResult);
				}
			} else {
				if (null != result.resultMessage && !"".equals(result.resultMessage)) {
					owner.activity.showMessage(result.resultMessage);
				}
			}
			
		} else {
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
		onRegisterResult((UserRegResponse)result);
	}

	@Override
	protected Object doInBackground() {
		return requestRegister();
	}
}
