/*
 * Runs LoginApi.gameLogin for the current LoginActivity.loginMode in doInBackground and passes the
 * LoginResultInfo to handleResult through onResult. On success the result becomes
 * activity.appInfo, contact details and a prefixed IMSI are saved, RecNow may be initialised and
 * the main content is shown. On failure or a null result, a message goes into startDisplayView. In
 * every case the spinner stops and the confirm button and status text become visible.
 */
package com.peldevik.sdk.login;

import android.app.Activity;
import android.view.View;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.PrefsUtils;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.utils.ResUtil;

class LoginInitTask extends BackgroundTask {

	final LoginActivity activity;

	LoginInitTask(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Cancellation leaves the UI untouched.
	 */
	@Override
	protected void onCancelled() {
	}

	protected LoginResultInfo requestInit() {
		return LoginApi.getInstance(activity.context).gameLogin(
				new GameLoginRequest(LoginActivity.loginMode));
	}


	protected void handleResult(LoginResultInfo result) {

		// The loading spinner is stopped and hidden before any branch runs.
		activity.rotateImage.clearAnimation();
		activity.rotateImage.setVisibility(View.GONE);
		if (null != result) {
			// Only resultCode 0 is success. Any other code shows resultMessage when it is non-empty
			// and otherwise leaves the status text as it was.
			if (result.resultCode == 0) {

					// The saved IMSI is the server prefix followed by the locally resolved IMSI,
					// and it is saved only when the prefix is non-empty.
					if(result.loginResponse.imsiPrefix != null && result.loginResponse.imsiPrefix.length() != 0){
						DeviceIdentity.saveImsi(getActivity(),result.loginResponse.imsiPrefix+DeviceIdentity.resolveImsi(activity.context));
					}
					activity.appInfo = result;
					// Service phone, QQ and email are taken from SdkBaseInfo. After this, RecNow
					// is initialised with the Application only when the stored THIRDSWITCH flag is
					// true.
					DeviceIdentity.saveContactsInfo(activity.context,new ContactInfo(SdkBaseInfo.getServicePhone(activity.context),SdkBaseInfo.getServiceQq(activity.context),SdkBaseInfo.getServiceEmail(activity.context)));

				//是否启用爱拍
					if(PrefsUtils.getBoolean(activity.context, "THIRDSWITCH","aipaiSwitch")){
					// 直播
					RecNow.initializeWithApplication(activity.getApplication());
				}

				// The activity switches to rootView before initContentViews runs.
				activity.setContentView(activity.rootView);
				activity.initContentViews();

			} else {
				if (null != result.resultMessage
						&& !"".equals(result.resultMessage)) {
					activity.startDisplayView
							.setText(result.resultMessage);
				}
			}

		} else {
			// A null result is treated as a network or server failure, and that message is shown.
			activity.startDisplayView.setText(ResourceUtils.getStringRes(activity
					.getBaseContext(), ResUtil.getStringId(
					activity.context, "cmge_sdk_init_network_server_error")));
		}
		// Both branches reach this point, so the confirm button and status text are shown whatever
		// the outcome.
		activity.confirmButton.setVisibility(View.VISIBLE);
		activity.startDisplayView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the owning LoginActivity, which is also the context passed to saveImsi above.
	 */
	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	protected void onResult(Object result) {
		handleResult((LoginResultInfo) result);
	}

	@Override
	protected Object doInBackground() {
		return requestInit();
	}
}
