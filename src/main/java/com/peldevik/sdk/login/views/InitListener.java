package com.peldevik.sdk.login.views;

import android.util.Log;

import com.aipai.recnow.RecNow;

class InitListener implements RecNow.OnInitListener {
    final LoginInitTask task;

    InitListener(LoginInitTask paramLoginInitTask) {
        this.task = paramLoginInitTask;
    }

    /**
     * Hides the recording toolbar once initialization reports back, whatever the code.
     */
    public void onInit(int paramInt) {
        Log.e("fdsa", "===================" + paramInt);
        RecNow.hideToolbar();
    }
}
