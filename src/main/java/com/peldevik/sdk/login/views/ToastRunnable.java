/*
 * Shows a message as a short toast on the login view's activity, packaged as a Runnable so the
 * call can be run later.
 */
package com.peldevik.sdk.login.views;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final String message;

    final PopupLoginView loginView;

    ToastRunnable(PopupLoginView loginView, String message) {
        this.loginView = loginView;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(loginView.activity, message, Toast.LENGTH_SHORT)
                .show();
    }
}
