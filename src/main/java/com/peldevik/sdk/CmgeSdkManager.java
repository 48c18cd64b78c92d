/*
 * A single shared entry point through which a game reaches the SDK's payment, login,
 * account-center, floating-controller and data-upload features. Each public method only forwards
 * its arguments to a helper: PayActivity, LoginActivity, ManagementCenterActivity,
 * DragonControllerView, BackgroundTasks, SessionManager or PrefsUtils. Callers obtain the object
 * through getInstance, which creates it lazily and returns that same instance on every later call.
 * onGameQuit is the one method that changes state held outside the call, hiding the controller and
 * clearing the login flag and session.
 */
package com.peldevik.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTasks;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.PrefsUtils;
import com.peldevik.sdk.login.DragonControllerView;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.pay.CmgePayListener;
import com.peldevik.sdk.pay.PayActivity;

public class CmgeSdkManager {

    /**
     * Created on the first getInstance call and kept for the life of the process, since the
     * constructor is private.
     */
    private static CmgeSdkManager instance;

    /**
     * synchronized so that two threads calling at once cannot each see null and create separate
     * instances.
     */
    public static synchronized CmgeSdkManager getInstance() {
        if (instance == null) {
            instance = new CmgeSdkManager();
        }
        return instance;
    }

    private CmgeSdkManager() {
    }

    /**
     * 调用SDK 的计费接口
     */
    public void pay(Context context, final String userId, final String userName,
            final String payContent, final String payType,
            final String price, final int smsIndex, final String orderId, final String imsi,
            final int smsDemand,
            final int iapIndex, final CmgePayListener iPayListener) {
        // Forwards every argument unchanged, including price and iapIndex, which the shorter
        // overload fills in itself.
        PayActivity.start(context, userId, userName, payContent, payType, price, smsIndex,
                orderId, imsi, smsDemand, iapIndex, iPayListener);
    }

    /**
     * 调用SDK 的计费接口
     */
    public void pay(final Context context, final String userId, final String userName,
            final String payContent, final String payType,
            final int smsIndex, final String orderId, String imsi, final int smsDemand,
            final CmgePayListener iPayListener) {
        // This overload has no price or iapIndex parameter, so it passes an empty price string and
        // an iapIndex of 0 to the same PayActivity.start.
        PayActivity.start(context, userId, userName, payContent, payType, "", smsIndex, orderId,
                imsi, smsDemand, 0, iPayListener);
    }

    /**
     * 调用SDK 的无UI计费接口
     */
    public void noLunchPay(Context context, final String userId, final String userName,
            final String serverNo,
            final String payContent, final String price, final String bightiap,
            final int smsIndex,
            final String orderId, final String imsi, final int smsDemand, final int iapIndex,
            final CmgePayListener listener) {
        // Calls the PayActivity.start variant that also takes serverNo and bightiap; the value
        // given for its iapIndex position is the literal 0, not the iapIndex parameter.
        PayActivity
                .start(context, userId, userName, serverNo, payContent, price, bightiap, smsIndex,
                        orderId, imsi, smsDemand, 0, listener);

    }

    /**
     * 上传用户在游戏里的帐号信息
     */
    public void recordUserRole(Context context, String userId, String userName, String serverId,
            String level, String vipLevel) {
        // Hands the role details to BackgroundTasks.uploadInfo, and this method returns without
        // waiting for a result.
        BackgroundTasks.uploadInfo(context, userId, userName, serverId, level, vipLevel);
    }

    /**
     * 记录有效用户
     */
    public void recordValidUser(Context context) {
        // Delegates entirely to BackgroundTasks.startSync with the given context.
        BackgroundTasks.startSync(context);
    }

    /**
     * 启动登录界面
     */
    public void launchLoginActivity(Activity activity, boolean show_ico_btn,
            ILoginCallback iLoginCallback, boolean is_unreg_junior) {
        // With no activity or no callback, the call returns without starting login and without
        // notifying anyone.
        if ((activity == null) || (iLoginCallback == null)) {
            return;
        }
        // The third argument, false here, is what separates a plain login from switchLoginAccount,
        // which passes true.
        LoginActivity
                .startLogin(activity, show_ico_btn, false, iLoginCallback, is_unreg_junior);
    }

    /**
     * 启动登录界面
     */
    public void launchLoginActivity(Activity activity, ILoginCallback iLoginCallback,
            boolean is_unreg_junior) {
        if ((activity == null) || (iLoginCallback == null)) {
            return;
        }
        // Same as the overload above with the icon button flag fixed to false.
        LoginActivity
                .startLogin(activity, false, false, iLoginCallback, is_unreg_junior);
    }

    /**
     * 启动登录界面，同时切换当前登录帐号
     */
    public void switchLoginAccount(Activity activity, boolean show_ico_btn,
            ILoginCallback iLoginCallback, boolean is_unreg_junior) {
        if ((activity == null) || (iLoginCallback == null)) {
            return;
        }
        // Passing true as the third argument asks LoginActivity to switch away from the currently
        // logged-in account.
        LoginActivity
                .startLogin(activity, show_ico_btn, true, iLoginCallback, is_unreg_junior);
    }

    /**
     * 启动登录界面，同时切换当前登录帐号
     */
    public void switchLoginAccount(Activity activity, ILoginCallback iLoginCallback,
            boolean is_unreg_junior) {
        if ((activity == null) || (iLoginCallback == null)) {
            return;
        }
        // Switch-account login with the icon button flag fixed to false.
        LoginActivity
                .startLogin(activity, false, true, iLoginCallback, is_unreg_junior);
    }

    /**
     * 显示小火龙控制器
     */
    public void showDragonController(Context context, int intPosition, int intDirection) {
        // The calling thread's id is logged so that calls made off the UI thread can be spotted in
        // the log.
        long tid = Thread.currentThread().getId();
        Logger.logError("showDragonController() called in thread [" + tid + "]");
        // When an Activity is passed, it is replaced by its base context, so
        // DragonControllerView.getInstance never receives the Activity object itself.
        if ((context instanceof Activity)) {
            context = ((Activity) context).getBaseContext();
            Logger.logError("showDragonController() called by Activity");
        } else {
            Logger.logError("showDragonController() called by Context");
        }
        // attachIfLoggedIn receives the position and direction values unchanged.
        DragonControllerView.getInstance(context)
                .attachIfLoggedIn(intPosition, intDirection);
    }

    /**
     * 隐藏小火龙控制器
     */
    public void hideDragonController(Context context) {
        long tid = Thread.currentThread().getId();
        Logger.logError("hideDragonController() called in thread [" + tid + "]");
        // Unwraps an Activity the same way showDragonController does, so that both methods pass
        // the same kind of context to getInstance.
        if ((context instanceof Activity)) {
            context = ((Activity) context).getBaseContext();
            Logger.logError("hideDragonController() called by Activity");
        } else {
            Logger.logError("hideDragonController() called by Context");
        }
        DragonControllerView.getInstance(context).detach();
    }

    /**
     * 打开帐号管理中心
     */
    public void openUserManagementCenter(Context context) {
        long tid = Thread.currentThread().getId();
        Logger.logError("openUserManagementCenter() called in thread [" + tid + "]");
        // Opens the management center at its default screen; launchBindPhoneView enters it through
        // startForBind instead.
        ManagementCenterActivity.start(context);
    }

    /**
     * 打开帐号管理中心，直接跳至绑定手机界面
     */
    public void launchBindPhoneView(Context context, IBindPhoneCallback iBindPhoneCallback) {
        long tid = Thread.currentThread().getId();
        Logger.logError("lauchBindPhoneView() called in thread [" + tid + "]");
        // The callback travels with startForBind and is answered with one of the
        // IBindPhoneCallback result constants.
        ManagementCenterActivity.startForBind(context, iBindPhoneCallback);
    }

    /**
     * 退出游戏时调用的接口, 清除相关数据
     */
    public void onGameQuit(Context context) {
        // Detaching the controller comes first, while the login flag is still set, before the
        // session data is cleared.
        hideDragonController(context);
        // The global login flag is reset here so that code reading SdkConfig.isLoggedIn sees a
        // logged-out state after quitting.
        SdkConfig.isLoggedIn = false;
        SessionManager.clearSession(context);
    }

    /**
     * 游戏主界面onResume时调用的接口
     */
    public void onResume(Activity activity) {
    }


    public boolean isOpenYYVoice(Context context) {

        // Returns the flag that PrefsUtils reads for the names THIRDSWITCH and yayaSwitch.
        return PrefsUtils.getBoolean(context, "THIRDSWITCH",
                "yayaSwitch");
    }
}
