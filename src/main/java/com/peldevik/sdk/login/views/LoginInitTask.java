/*
 * Runs the login init request for PopupLoginView and, on success, chains into the countdown-driven
 * automatic login. requestInit sends a GameLoginRequest flagged 1 when the popup came from
 * settings and 0 otherwise. A successful reply may store an IMSI value built from a server prefix,
 * keeps the reply on the view and saves contact info. It may start RecNow, then calls
 * startCountdown, which leads on to CodeCountdown and CodeLoginTask. Any failure dismisses the
 * popup and opens the themed LoginActivity.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.PrefsUtils;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.utils.ResUtil;

class LoginInitTask extends BackgroundTask {
    final PopupLoginView loginView;

    LoginInitTask(PopupLoginView loginView) {
        super();
        this.loginView = loginView;
    }

    protected LoginResultInfo requestInit() {
        int fromSettings = 0;
        if (loginView.fromSettings) {
            fromSettings = 1;
        }
        LoginResultInfo response = LoginApi.getInstance(loginView.activity)
                .gameLogin(new GameLoginRequest(fromSettings));
        return response;
    }

    @Override
    protected void onCancelled() {
    }

    protected void handleInitResult(LoginResultInfo response) {
        if (response != null) {
            if (response.resultCode == 0) {
                // Only a non-empty prefix stores a value: the prefix followed by resolveImsi's
                // result, e.g. "AB" and "123" give "AB123".
                if (response.loginResponse.imsiPrefix != null
                        && response.loginResponse.imsiPrefix.length() != 0) {
                    String res = response.loginResponse.imsiPrefix
                            + DeviceIdentity.resolveImsi(loginView.activity);
                    DeviceIdentity.saveImsi(
                        getActivity(), res);
                }

                // The reply is kept on the view before the countdown starts.
                loginView.popupInfo = response;
                ContactInfo info = new ContactInfo(
                        SdkBaseInfo.getServicePhone(loginView.activity),
                        SdkBaseInfo.getServiceQq(loginView.activity),
                        SdkBaseInfo.getServiceEmail(loginView.activity));

                DeviceIdentity.saveContactsInfo(
                        loginView.activity, info);
                loginView.phoneLogin = true;
                // RecNow is started only when this stored boolean is true; its init result goes to
                // InitListener.
                boolean status = PrefsUtils.getBoolean(
                        loginView.activity, "THIRDSWITCH",
                        "aipaiSwitch");
                if (status) {
                    RecNow.initializeWithApplication(
                            loginView.activity.getApplication(),
                            new InitListener(this));
                }

                // The view's accountInfo must already be set, since its loginName and password
                // become the phone and code used by the later login.
                loginView.startCountdown(
                        loginView.accountInfo.loginName,
                        loginView.accountInfo.password);
            } else {
                // A server failure shows its message only when non-empty; the popup is always
                // dismissed and the themed login opened.
                if (response.resultMessage != null
                        && !"".equals(response.resultMessage)) {
                    loginView.showMessage(response.resultMessage);
                }
                loginView.popupWindow.dismiss();
                LoginActivity.startLoginWithTheme(
                    loginView.activity, loginView.fromSettings,
                    false, loginView.callback, false,
                    false);
            }
        } else {
            // A null reply shows the init network/server error, then takes the same fallback as a
            // server failure.
            loginView.showMessage(ResourceUtils.getStringRes(
                loginView.activity,
                ResUtil.getStringId(loginView.activity,
                    "cmge_sdk_init_network_server_error")));
            loginView.popupWindow.dismiss();
            LoginActivity.startLoginWithTheme(
                loginView.activity,
                loginView.fromSettings,
                false, loginView.callback, false, false);
        }
    }

    @Override
    public Activity getActivity() {
        return loginView.activity;
    }

    @Override
    protected void onResult(Object result) {
        handleInitResult((LoginResultInfo) result);
    }

    @Override
    protected Object doInBackground() {
        return requestInit();
    }
}
