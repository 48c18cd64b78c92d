/*
 * Performs the login that CodeCountdown triggers for PopupLoginView. doInBackground calls
 * userLogin with the countdown's phone and code, and onResult passes the response to
 * handleLoginResult. Success dismisses the popup, saves the account and builds a LoginResult from
 * session values and the response. It then sets two static SDK flags and calls onLoginSuccess. A
 * failed or null response dismisses the popup and opens LoginActivity instead, showing a message
 * when there is one.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.content.SharedPreferences;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.UserLoginResponse;
import com.peldevik.sdk.utils.ResUtil;

class CodeLoginTask extends BackgroundTask {
    final CodeCountdown countdown;

    CodeLoginTask(CodeCountdown countdown) {
        super();
        this.countdown = countdown;
    }

    protected UserLoginResponse requestLogin() {
        // The 1 and null arguments are the same for every call from this task.
        return LoginApi.getInstance(countdown.loginView.getContext())
                .userLogin(countdown.phone, countdown.code, 1, null);
    }

    protected void handleLoginResult(UserLoginResponse response) {
        if (response != null) {
            if (response.resultCode == 0) {
                countdown.loginView.popupWindow.dismiss();
                // userLoginResult must be non-null whenever resultCode is 0, since its timestamp
                // is read here and its other fields below.
                AccountManager.saveAccount(
                        countdown.loginView.activity,
                        countdown.phone,
                        countdown.code,
                        response.userLoginResult.timestamp);

                String subId = SessionManager
                        .getSessionTag(countdown.loginView.activity);
                // A missing or empty session tag falls back to the user id as text, e.g. id 1024
                // gives "1024".
                if (null == subId || "".equals(subId)) {
                    subId = SessionManager.getUserId(countdown.loginView.activity)
                            + "";
                }

                LoginResult result = new LoginResult(
                        subId,
                        SessionManager.getToken(countdown.loginView.activity),
                        SessionManager.getSessionLevel(countdown.loginView.activity),
                        response.userLoginResult.supportSmsPrices, response.userLoginResult.timestamp, response.userLoginResult.sign
                        );
                // Both flags are set before onLoginSuccess, so anything it runs already sees the
                // new state.
                SdkBaseInfo.initialized = false;
                SdkConfig.isLoggedIn = true;
                countdown.loginView.onLoginSuccess(result);
            } else {
                // The message is logged even when empty, but only a non-empty one is shown; the
                // popup is always dismissed and login restarted.
                Logger.logError("login failed:"
                        + response.resultMessage);
                if (response.resultMessage != null
                        && !"".equals(response.resultMessage)) {
                    countdown.loginView.showMessage(response.resultMessage);
                }
                countdown.loginView.popupWindow.dismiss();
                LoginActivity.startLogin(
                    countdown.loginView.activity,
                    countdown.loginView.fromSettings, true,
                    countdown.loginView.callback, false);
            }
        } else {
            // A null response is shown as a network error and then takes the same restart path as
            // a server failure.
            countdown.loginView.showMessage(ResourceUtils.getStringRes(
                    countdown.loginView.getContext(),
                    ResUtil.getStringId(countdown.loginView.activity,
                            "slyx_netwrok_error")));
            countdown.loginView.popupWindow.dismiss();
            LoginActivity.startLogin(countdown.loginView.activity,
                    countdown.loginView.fromSettings, true,
                    countdown.loginView.callback, false);
        }
    }

    private SharedPreferences getPrefs(String name, int mode) {
        return null;
    }

    @Override
    public Activity getActivity() {
        return countdown.loginView.activity;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onResult(Object result) {
        // A null result passes through the cast and reaches the network-error branch.
        handleLoginResult((UserLoginResponse) result);
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }
}
