/*
 * Keeps BindPhoneView's code icon selected while the code input has focus and clears it when focus
 * leaves.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class CodeFocusListener implements View.OnFocusChangeListener {
    final BindPhoneView view;

    CodeFocusListener(BindPhoneView v) {
        view = v;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.codeIcon.setSelected(true);
        } else {
            view.codeIcon.setSelected(false);
        }
    }
}
