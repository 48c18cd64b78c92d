/*
 * Loads a verification-code image for LoginView as a BackgroundTask. doInBackground asks the
 * LoginApi instance for the code, and onResult casts the result and passes it to showCaptcha.
 * showCaptcha hides the parent's captchaProgress, then either draws the decoded bitmap into
 * captchaImage or shows an error message.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.util.VcodeController;
import com.peldevik.sdk.login.response.LoginVerifyCodeResponse;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Fetches and displays a CAPTCHA image.
 * Hides captchaProgress on completion.
 */
class CaptchaTask extends com.peldevik.sdk.common.util.BackgroundTask {
	final LoginView parent;

    CaptchaTask(LoginView anchor) {
		super();
		this.parent = anchor;
	}

    @Override
	public Activity getActivity() {
		return parent.activity;
	}

	protected LoginVerifyCodeResponse fetchCaptcha() {
		LoginApi api = LoginApi.getInstance(parent.activity);
		return api.getAccountVerifyCode();
	}

	protected void showCaptcha(LoginVerifyCodeResponse response) {
		Logger.logMessage("result is error");
		// The progress indicator is hidden before the null check, so it also clears when the
		// request returns no response.
		parent.captchaProgress.setVisibility(View.GONE);
		if (response == null) {
			return;
		}

		// Result code 0 means success; a null or empty code string leaves the current image
		// unchanged, while any non-zero code shows the error string.
		if (response.resultCode == 0) {
			if (response.verifyCodeResult.verifyCode != null && !response.verifyCodeResult.verifyCode.equals("")) {
				Bitmap bitmap = VcodeController.decodeBase64Bitmap(response.verifyCodeResult.verifyCode);
				parent.captchaImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}else {
			parent.activity.showMessage(ResourceUtils.getStringRes(parent.getContext(), ResUtil.getStringId(parent.activity, "slyx_login_vcode_error")));
		}
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onResult(Object result) {
		showCaptcha((LoginVerifyCodeResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return fetchCaptcha();
	}
}
