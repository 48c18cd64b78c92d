/*
 * Sends one username/password login request on a background task and applies the response for its
 * LoginView. doInBackground calls LoginApi.userLogin with the view's extraInfo. onResult casts the
 * returned object and hands it to handleLoginResult, which first dismisses the loading indicator.
 * A zero result code either switches the view into captcha mode, when VcodeController.isSending is
 * set, or saves the account and finishes LoginActivity with a LoginResult built from
 * SessionManager values. Code -1 shows the message and fetches a new captcha, other codes only
 * show the message, and a null response shows a network-error message.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.util.VcodeController;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.UserLoginResponse;
import com.peldevik.sdk.utils.ResUtil;

class LoginRequestTask extends BackgroundTask
{
    final String username;
    final String password;
    final LoginView loginView;

    LoginRequestTask(LoginView loginView, String username, String password)
    {
        this.loginView = loginView;
        this.username = username;
        this.password = password;
    }

    protected UserLoginResponse callLoginApi()
    {
        // extraInfo holds the captcha text read from the extra input on the last submit tap; it
        // starts empty.
        return LoginApi.getInstance(this.loginView.getContext()).userLogin(this.username, this.password, 1, this.loginView.extraInfo);
    }

    protected void handleLoginResult(UserLoginResponse response)
    {
        this.loginView.activity.dismissLoading();
        if (response != null)
            if (response.resultCode == 0)
            {
                if (VcodeController.isSending)
                {
                    // In captcha mode extraSupport carries a Base64 image that is decoded and
                    // shown, and the submit button is relabelled. The method then returns without
                    // saving the account or finishing the activity.
                    Bitmap captchaBmp = VcodeController.decodeBase64Bitmap(response.userLoginResult.extraSupport);
                    this.loginView.captchaLayout.setVisibility(View.VISIBLE);
                    this.loginView.captchaImage.setBackgroundDrawable(new BitmapDrawable(captchaBmp));
                    this.loginView.submitButton.setText(ResUtil.getStringId(this.loginView.activity, "slyx_login_vcode_submit"));
                    this.loginView.activity.showMessage(this.loginView.activity.getString(ResUtil.getStringId(this.loginView.activity, "slyx_login_vcode_land_hint")));
                    return;
                }
                else
                {
                    // The account is saved before the session values are read into the
                    // LoginResult. The result is delivered only when the host is a LoginActivity;
                    // otherwise nothing further happens here.
                    AccountManager.saveAccount(this.loginView.activity, this.username, this.password, response.userLoginResult.timestamp);
                    String sessionTag = SessionManager.getSessionTag(this.loginView.activity);
                    // With no stored session tag, the user id is turned into a string, so user id
                    // 42 gives the tag "42".
                    if ((null == sessionTag) || ("".equals(sessionTag)))
                        sessionTag = SessionManager.getUserId(this.loginView.activity) + "";
                    LoginResult loginResult = new LoginResult(sessionTag, SessionManager.getToken(this.loginView.activity), SessionManager.getSessionLevel(this.loginView.activity), response.userLoginResult.supportSmsPrices, response.userLoginResult.timestamp, response.userLoginResult.sign);
                    SdkBaseInfo.initialized = false;
                    if (this.loginView.activity instanceof LoginActivity)
                        ((LoginActivity)this.loginView.activity).finishWithResult(loginResult);
                }
            }
            else if (response.resultCode == -1)
            {
                Logger.logError("login failed:" + response.resultMessage);
                if ((response.resultMessage != null) && (!"".equals(response.resultMessage)))
                    this.loginView.activity.showMessage(response.resultMessage);
                // Shows the captcha progress bar and starts a CaptchaTask so the user can retry
                // with a new code.
                this.loginView.getVcode();
            }
            else
            {
                Logger.logError("login failed:" + response.resultMessage);
                if ((response.resultMessage != null) && (!"".equals(response.resultMessage)))
                    this.loginView.activity.showMessage(response.resultMessage);
            }
        else
            this.loginView.activity.showMessage(ResourceUtils.getStringRes(this.loginView.getContext(), ResUtil.getStringId(this.loginView.activity, "slyx_netwrok_error")));
    }

    @Override
    protected void onCancelled()
    {
    }

    @Override
    public Activity getActivity()
    {
        return this.loginView.activity;
    }

    @Override
    protected void onResult(Object result)
    {
        // The object comes from doInBackground, so it is a UserLoginResponse or null.
        handleLoginResult((UserLoginResponse)result);
    }

    @Override
    protected Object doInBackground()
    {
        return callLoginApi();
    }
}
