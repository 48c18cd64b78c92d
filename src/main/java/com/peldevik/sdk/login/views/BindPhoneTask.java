/*
 * Runs the phone-binding request for a BindPhoneView off the UI thread and applies the server
 * reply to the view's hosting activity. doInBackground calls requestBind, and onResult hands its
 * value to handleBindResult, which dismisses the loading indicator that BindPhoneView.submitBind
 * showed. On success it cancels the view's countdown task. It then either reports the binding
 * through ManagementCenterActivity's static callback or replaces the form with a result page. On
 * failure it shows the server message or a network error.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.HeaderResponse;
import com.peldevik.sdk.utils.ResUtil;

class BindPhoneTask extends BackgroundTask {
    final String userName;
    final String phone;
    final String code;
    final BindPhoneView view;

    BindPhoneTask(BindPhoneView view, String userName, String phone, String code) {
        super();
        this.view = view;
        this.userName = userName;
        this.phone = phone;
        this.code = code;
    }


    /**
     * Every request from this task passes 1 as the last argument of bindUnbindPhone; a null return
     * is handled below as a network failure.
     */
    protected HeaderResponse requestBind() {
        return LoginApi.getInstance(view.getContext()).bindUnbindPhone(
                userName, phone, code, 1);
    }

    protected void handleBindResult(ResultInfo result) {
        // Dismissing first makes the loading overlay go away on every outcome, including the null
        // and error branches.
        view.activity.dismissLoading();

        if (result != null) {
            // The cast holds because the only value reaching here is what requestBind returned
            // through doInBackground.
            HeaderResponse response = (HeaderResponse) result;
            // Only resultCode 0 counts as success; any other code with a null or empty message
            // shows nothing at all.
            if (response.resultCode == 0) {
                // countdownTask may be null, and only a non-null task is cancelled.
                if (null != view.countdownTask) {
                    view.countdownTask.cancel(true);
                }

                //绑定成功，执行 回调
                if (ManagementCenterActivity.openedForBind) {
                    // When the activity was opened just for binding, the user sees a done message
                    // and the activity is left rather than showing a result page.
                    view.activity.showMessage(
                            ResourceUtils.getStringRes(
                                    view.activity,
                                    ResUtil.getStringId(
                                            view.activity, "cmge_directly_bind_phone_done")));

                    if (ManagementCenterActivity.bindPhoneCallback != null) {

                        // trim() is called on both session values, so getToken and getBoundPhone
                        // must return non-null strings here.
                        int userId = SessionManager.getUserId(view.activity);
                        String token = SessionManager.getToken(view.activity).trim();
                        String boundPhone = SessionManager.getBoundPhone(view.activity).trim();

                        // Status 0 is reported with the session's user id, token and bound phone,
                        // and the activity finishes right after the callback.
                        ManagementCenterActivity.bindPhoneCallback.callback(0, userId, token, boundPhone);

                        view.activity.finish();

                    } else {
                        // With no callback registered, leaving goes through the activity's normal
                        // back handling instead.
                        view.activity.onBackPressed();
                    }
                } else {
                    // The bind form is popped before BindResultView is pushed, so the result page
                    // takes the form's place, built from the title string, user name and phone.
                    view.activity.popPage();

                    BindResultView bind = new BindResultView(
                            view.getContext(),
                            view.activity,
                            ResourceUtils.getStringRes(
                                    view.getContext(),
                                    ResUtil.getStringId(
                                            view.activity, "slyx_bind_success_title")),
                            userName, phone);
                    view.activity.pushPage(bind);
                }


            } else if (response.resultMessage != null
                    && !"".equals(response.resultMessage)) {
                view.activity.showMessage(response.resultMessage);
            }
        } else {
            // A null result means requestBind produced nothing, which is shown as a network error.
            view.activity.showMessage(ResourceUtils.getStringRes(
                    view.getContext(),
                    ResUtil.getStringId(view.activity, "slyx_netwrok_error")));
        }
    }

    @Override
    public Activity getActivity() {
        return view.activity;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onResult(Object result) {
        // A null result passes through the cast unchanged and reaches the network-error branch of
        // handleBindResult.
        handleBindResult((ResultInfo) result);
    }

    @Override
    protected Object doInBackground() {
        return requestBind();
    }
}
