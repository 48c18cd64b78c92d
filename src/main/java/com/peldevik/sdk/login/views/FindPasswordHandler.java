/*
 * Main-looper countdown for FindPasswordView. Messages act only when their what equals
 * FindPasswordView.verifyType. The Integer in obj is written onto the get-code button, and zero
 * restores the button instead.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 验证码倒计时：msg.obj为剩余秒数，0时恢复按钮
 */
class FindPasswordHandler extends Handler {
	final FindPasswordView view;

	FindPasswordHandler(FindPasswordView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != FindPasswordView.verifyType) {
			return;
		}
		// obj must be an Integer, or the cast throws.
		int seconds = (Integer) msg.obj;
		if (seconds == 0) {
			view.resetGetCodeButton();
		} else {
			// For example, 12 shows "12" followed by the localized slyx_get_vcode_again text.
			view.getCodeButton.setText(seconds + ResourceUtils.getStringRes(view.getContext(),
					ResUtil.getStringId(view.activity, "slyx_get_vcode_again")));
		}
	}
}
