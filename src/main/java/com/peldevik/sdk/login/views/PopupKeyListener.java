/*
 * Handles the back key on the popup login content. It closes the popup, marks any running login
 * and init tasks as cancelled and stops the countdown. It then reopens the full login screen with
 * the popup's session and settings flags.
 */
package com.peldevik.sdk.login.views;

import android.view.KeyEvent;
import android.view.View;

import com.peldevik.sdk.login.LoginActivity;

class PopupKeyListener implements View.OnKeyListener {
    final PopupLoginView popupView;

    PopupKeyListener(PopupLoginView popupLoginView) {
        this.popupView = popupLoginView;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the back key is consumed, by returning true; every other key returns false so that
		// normal key handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popupView.popupWindow.dismiss();
			if (null != popupView.loginTask) {
				popupView.loginTask.setCancelled(true);
			}
			if (null != popupView.initTask) {
				popupView.initTask.setCancelled(true);
			}
			if (null != popupView.countdownTimer) {
				popupView.countdownTimer.cancel();
			}
			if (popupView.phoneLogin) {
				LoginActivity.startLoginWithTheme(popupView.activity, popupView.fromSettings,
						popupView.phoneLogin, popupView.callback, false, popupView.keepSession);
			} else {
				LoginActivity.startLoginWithTheme(popupView.activity, popupView.fromSettings,
						popupView.phoneLogin, popupView.callback, false, popupView.keepSession);
			}
			return true;
		}
		return false;
	}
}
