/*
 * Sends the unbind request off the UI thread and applies its result to UnbindPhoneView.
 * doInBackground calls LoginApi.bindUnbindPhone with the username, phone, code and operation 2.
 * onResult casts the result and passes it to handleResult, which first dismisses the loading
 * indicator. On success the unbind page is popped and replaced by BindPhoneView in bind mode, or
 * by BindResultView otherwise.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.HeaderResponse;
import com.peldevik.sdk.utils.ResUtil;

class UnbindTask extends BackgroundTask {
    final UnbindPhoneView unbindView;
    final String username;
    final String phone;
    final String vcode;

    UnbindTask(UnbindPhoneView unbindPhoneView, String username, String phone, String vcode) {
        this.unbindView = unbindPhoneView;
        this.username = username;
        this.phone = phone;
        this.vcode = vcode;
    }

    protected ResultInfo requestUnbind() {
        // Whatever this returns reaches handleResult, where a null result is reported as a network
        // error.
        return LoginApi.getInstance(unbindView.getContext()).bindUnbindPhone(
                this.username, this.phone, this.vcode, 2);
    }

    protected void handleResult(ResultInfo resultInfo) {
        unbindView.activity.dismissLoading();
        if (resultInfo != null) {
        	HeaderResponse bbsUserInfoResponse = (HeaderResponse)resultInfo;
            // Zero means success. Any other code shows resultMessage if it is non-empty, and shows
            // nothing otherwise.
            if (bbsUserInfoResponse.resultCode == 0) {
                // The view's asyncTask is cancelled before the page is left, when one is set.
                if (unbindView.asyncTask != null) {
                    unbindView.asyncTask.cancel(true);
                }
                // Bind mode pops this page, shows the unbind success message and opens
                // BindPhoneView with the same username and phone, so the user continues straight
                // to binding.
                if (unbindView.isBindMode) {
                    unbindView.activity.popPage();
					unbindView.activity.showMessage(unbindView.activity.getString(ResUtil.getStringId( unbindView.activity, "slyx_unbind_succ")));
					unbindView.activity.pushPage(new BindPhoneView(unbindView.activity, true ,this.username, this.phone));
                } else {
                	// Plain mode replaces the page with BindResultView, titled with the unbind
                	// success string and given the username and phone.
                	unbindView.activity.popPage();
					unbindView.activity.pushPage(new BindResultView(unbindView
								.getContext(), unbindView.activity,
								ResourceUtils.getStringRes(unbindView.getContext(),
										ResUtil.getStringId( unbindView.activity,
												"cmge_unbind_success_title")), this.username,
								this.phone));
                }
            } else if (bbsUserInfoResponse.resultMessage != null && !"".equals(bbsUserInfoResponse.resultMessage) ){
            	unbindView.activity.showMessage(bbsUserInfoResponse.resultMessage);
            	
            }
        } else {
            // A null result shows the network error message.
            unbindView.activity.showMessage(ResourceUtils.getStringRes(unbindView.getContext(),ResUtil.getStringId(unbindView.activity, "slyx_netwrok_error")));
        }
    }

    @Override
    public Activity getActivity() {
        return unbindView.activity;
    }

    @Override
    protected Object doInBackground() {
        return requestUnbind();
    }

    @Override
    protected void onResult(Object resultInfo) {
        handleResult((ResultInfo)resultInfo);
    }

    @Override
    protected void onCancelled() {}
}
