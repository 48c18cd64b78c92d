package com.peldevik.sdk.login.views;

import android.os.CountDownTimer;

/**
 * Waits the given time, then logs in with the carried phone and code. Ticks do nothing.
 */
class CodeCountdown extends CountDownTimer {
    final PopupLoginView loginView;
    final String phone;
    final String code;

    CodeCountdown(PopupLoginView this0, long j, long mills, String phone,
            String code) {
        super(j, mills);
        loginView = this0;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onTick(long arg0) {
    }

    @Override
    public void onFinish() {
        // The new task replaces whatever loginView.loginTask held before it runs.
        loginView.loginTask = new CodeLoginTask(this);
        loginView.loginTask.execute();
    }
}
