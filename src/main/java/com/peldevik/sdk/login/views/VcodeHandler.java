/*
 * Main-looper countdown for UnbindPhoneView. Only REQUEST_CODE_VCODE messages act. Their Integer
 * seconds label getVcodeButton, and zero resets it.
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
class VcodeHandler extends Handler {
	final UnbindPhoneView view;

	VcodeHandler(UnbindPhoneView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != UnbindPhoneView.REQUEST_CODE_VCODE) {
			return;
		}
		// obj must hold an Integer, or the cast throws ClassCastException.
		int seconds = (Integer) msg.obj;
		if (seconds == 0) {
			view.resetVcodeButton();
		} else {
			// For example, 20 shows "20" followed by the localized slyx_get_vcode_again text.
			view.getVcodeButton.setText(seconds + ResourceUtils.getStringRes(view.getContext(),
					ResUtil.getStringId(view.activity, "slyx_get_vcode_again")));
		}
	}
}
