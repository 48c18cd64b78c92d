/*
 * Sends a password change for ModifyPasswordView as a BackgroundTask. doInBackground passes all
 * six constructor values to LoginApi.modifyPassword, and onResult hands the header-only response
 * to showModifyResult. On result code 0 the task saves a DbAccount record marked VALID with
 * autoLogin 1, using the view's accountStore. It then rewrites the accounts file with the new
 * password, shows a success message and goes back.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.response.HeaderOnlyResponse;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.DbAccount;
import com.peldevik.sdk.login.account.LocalAccount;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Sends the modify-password request to the server.
 * On success, updates the account database (isValid, lastLoginTime),
 * updates local account storage with the new password, shows a success message,
 * and returns to the previous view.
 */
class ModifyPasswordTask extends BackgroundTask {
	final ModifyPasswordView view;
	final String username;
	final String oldPassword;
	final String newPassword;
	/**
	 * changeType and updateType are passed through untouched; ModifyPasswordView supplies null and
	 * the common update type.
	 */
	final String changeType;
	final int updateType;

    ModifyPasswordTask(ModifyPasswordView anchor, String username, String oldPassword, String newPassword, String changeType, int updateType) {
		super();
		this.view = anchor;
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.changeType = changeType;
		this.updateType = updateType;
	}

	protected HeaderOnlyResponse requestModifyPassword() {
		LoginApi api = LoginApi.getInstance(view.getContext());
		return api.modifyPassword(username, oldPassword, newPassword, changeType, updateType);
	}

	protected void showModifyResult(HeaderOnlyResponse response) {
		// The loading dialog is dismissed first, so it closes whatever the outcome.
		view.activity.dismissLoading();
		if (response != null) {
			if (response.resultCode == 0) {
				DbAccount account = new DbAccount();
				account.autoLogin = 1;
				account.userName = username;
				account.password = newPassword;
				// The user id comes from the current session rather than from the response, which
				// carries only a header.
				account.userId = SessionManager.getUserId(view.activity);
				account.isValid = AccountManager.VALID;
				account.lastLoginTime = System.currentTimeMillis();
				// An existing record is updated in place, and only an unknown one is inserted, so
				// a repeated change does not add a second row.
				if (view.accountStore.isAccountPresent(account)) {
					// 更新本地数据库记录
					view.accountStore.updateAccount(account);
				}else {
					// 插入本地数据库记录
					view.accountStore.insertAccount(account);
				}
				// This timestamp is read separately from the record's lastLoginTime, so the two
				// can differ by a few milliseconds.
				AccountManager.writeAccountsFile(view.activity, new LocalAccount(username, newPassword, AccountManager.VALID, System.currentTimeMillis()));
				view.activity.showMessage(ResourceUtils.getStringRes(view.getContext(), ResUtil.getStringId(view.activity, "slyx_modify_password_ok")));
				// Go back to the previous view
				view.activity.goBack();
			}else if (response.resultMessage != null && !"".equals(response.resultMessage)) {
				view.activity.showMessage(response.resultMessage);
			}
		}else{
			// A null response is reported as a network error.
			view.activity.showMessage(ResourceUtils.getStringRes(view.getContext(), ResUtil.getStringId(view.activity, "slyx_netwrok_error")));
		}
	}
	
	@Override
	protected void onCancelled() {
	}

    @Override
	protected void onResult(Object result) {
		showModifyResult((HeaderOnlyResponse) result);
	}

    @Override
	protected Object doInBackground() {
		return requestModifyPassword();
	}

    @Override
	public Activity getActivity() {
		return view.activity;
	}
}
