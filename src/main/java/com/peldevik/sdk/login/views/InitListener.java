/*
 * Receives RecNow's init result for LoginInitTask, logs the code and hides the RecNow toolbar
 * whatever code is reported.
 */
package com.peldevik.sdk.login.views;

import android.util.Log;

import com.aipai.recnow.RecNow;

class InitListener implements RecNow.OnInitListener {
    final LoginInitTask task;

    InitListener(LoginInitTask task) {
        this.task = task;
    }

    public void onInit(int code) {
        Log.e("fdsa", "===================" + code);
        RecNow.hideToolbar();
    }
}
