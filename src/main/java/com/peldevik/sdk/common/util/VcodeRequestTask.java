/*
 * Requests a verification code: doInBackground calls LoginApi.getVerifyCode, and onResult passes
 * the ResultInfo to onResponse, which dismisses loading and either starts the countdown timer on
 * the owning controller or shows the error and sends 0. Handler and msgWhat are shared with the
 * timer, which reads them through this task.
 */
package com.peldevik.sdk.common.util;

import android.app.Activity;
import android.os.Handler;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.EmptyResponse;
import com.peldevik.sdk.utils.ResUtil;

class VcodeRequestTask extends BackgroundTask {
	final VcodeController owner;
	final BaseActivity activity;

	/**
	 * Holds the fastRegUid given to requestVcode.
	 */
	final String account;
	final String phoneNumber;
	final VcodeType type;
	final Handler handler;
	final int msgWhat;

	VcodeRequestTask(VcodeController owner, BaseActivity activity,
			String account, String phoneNumber, VcodeType type,
			Handler handler, int msgWhat) {
		this.owner = owner;
		this.activity = activity;
		this.account = account;
		this.phoneNumber = phoneNumber;
		this.type = type;
		this.handler = handler;
		this.msgWhat = msgWhat;
	}

	protected ResultInfo doRequest() {
		// type.value is the numeric purpose code defined in VcodeType.
		return LoginApi.getInstance(activity).getVerifyCode(
				this.account, this.phoneNumber, this.type.value);
	}

	protected void onResponse(ResultInfo info) {
		activity.dismissLoading();
		Logger.logError("Getting VCODE response is received");
		if (info != null) {
			// The response must be an EmptyResponse; any other ResultInfo subtype throws
			// ClassCastException here.
			EmptyResponse res = (EmptyResponse) info;
			// resultCode 0 means success; the timer is stored on the controller so cancelTasks and
			// later failures can stop it.
			if (res.resultCode == 0) {
				activity.showMessage(ResourceUtils.getStringRes(activity,
						ResUtil.getStringId(activity, 
								"cmge_get_vcode_succeeded"
								)));
				// With the default 60 seconds this runs 60,000 ms in 1,000 ms ticks.
				owner.countDownTimer = new VcodeCountdownTimer(this,
						VcodeController.countdownSeconds * 1000, 1 * 1000);
				owner.countDownTimer.start();
			} else {
				// The server message is shown only when non-empty, but 0 is still sent so the UI
				// resets.
				if (res.resultMessage != null && !"".equals(res.resultMessage)) {
					activity.showMessage(res.resultMessage);
				}
				owner.sendCountdownMessage(handler, msgWhat, 0);
				if (owner.countDownTimer != null) {
					owner.countDownTimer.cancel();
				}
			}

		} else {
			// A null result is reported as a network error.
			activity.showMessage(ResourceUtils.getStringRes(activity,
					ResUtil.getStringId(activity, "slyx_netwrok_error")));
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
			}
			owner.sendCountdownMessage(handler, msgWhat, 0);
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
			}
		}

	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Stops any countdown started by an earlier success and hides the loading indicator.
	 */
	@Override
	protected void onCancelled() {
		if (owner.countDownTimer != null) {
			owner.countDownTimer.cancel();
		}
		activity.dismissLoading();
	}

	@Override
	protected void onResult(Object response) {
		onResponse((ResultInfo) response);
	}

	@Override
	protected Object doInBackground() {
		return doRequest();
	}

}
