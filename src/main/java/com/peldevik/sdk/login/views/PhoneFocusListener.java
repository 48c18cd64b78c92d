/*
 * Keeps BindPhoneView's phone icon selected while the phone input has focus and clears it when
 * focus leaves.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView view;

    PhoneFocusListener(BindPhoneView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.phoneIcon.setSelected(true);
        } else {
            view.phoneIcon.setSelected(false);
        }
    }
}
