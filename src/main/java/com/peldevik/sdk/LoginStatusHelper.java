/*
 * Decides whether a user is logged in by running a game login request through LoginApi and turning
 * its result into a LoginState. On success it also stores the service contact details taken from
 * SdkBaseInfo.
 */
package com.peldevik.sdk;

import android.content.Context;

import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.request.GameLoginRequest;

public class LoginStatusHelper {

    /**
     * 获取当前登录状态
     *
     * @param context 当前环境
     * @return 当前登录状态
     */
    public static LoginState resolveLoginState(Context context) {
        // A null context yields null rather than a NOT_LOGGED_IN state, so callers must handle a
        // null return.
        if (context == null) {
            return null;
        }
        // 查询本地帐号管理状态,若query不为空,则一定已经存在本地帐号
        final LoginResultInfo lastLoginResult = LoginApi.getInstance(context).gameLogin(new GameLoginRequest(0));
        int loginState;
        String message;
        if (lastLoginResult != null) {
            // A resultCode of 0 is the only value treated as logged in; any other code reports the
            // server's resultMessage instead.
            if (lastLoginResult.resultCode == 0) {
                loginState = LoginState.LOGGED_IN;
                message = LoginState.DEFAULT_MESSAGE;
                // Contact details are saved only on a successful login, using the phone, QQ and
                // email values read from SdkBaseInfo.
                DeviceIdentity.saveContactsInfo(context, new ContactInfo(SdkBaseInfo.getServicePhone(context),
                        SdkBaseInfo.getServiceQq(context), SdkBaseInfo.getServiceEmail(context)));
            } else {
                loginState = LoginState.NOT_LOGGED_IN;
                message = lastLoginResult.resultMessage;
            }
        } else {
            // A null result from gameLogin falls back to the fixed NOT_LOGGED_IN_MESSAGE.
            loginState = LoginState.NOT_LOGGED_IN;
            message = LoginState.NOT_LOGGED_IN_MESSAGE;
        }
        return new LoginState(loginState, message);
    }

}
