/*
 * Delays PopupLoginView's automatic login: the ticks do nothing, and on finish a CodeLoginTask is
 * built from this timer's phone and code, stored on the view as loginTask and started.
 */
package com.peldevik.sdk.login.views;

import android.os.CountDownTimer;

class CodeCountdown extends CountDownTimer {
    final PopupLoginView loginView;
    final String phone;
    final String code;

    CodeCountdown(PopupLoginView loginView, long millisInFuture, long countDownInterval, String phone,
            String code) {
        // Both durations are in milliseconds, as CountDownTimer expects.
        super(millisInFuture, countDownInterval);
        this.loginView = loginView;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        loginView.loginTask = new CodeLoginTask(this);
        loginView.loginTask.execute();
    }
}
