/*
 * Mirrors the focus of the code field onto the code icon: the icon is selected while the field has
 * focus and unselected once focus leaves, so the icon's drawable state follows the field.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class VcodeFocusListener implements View.OnFocusChangeListener {
    final UnbindPhoneView unbindView;

    VcodeFocusListener(UnbindPhoneView unbindPhoneView) {
        this.unbindView = unbindPhoneView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus){
            unbindView.vcodeImage.setSelected(true);
        }else{
            unbindView.vcodeImage.setSelected(false);
        }
    }
}
