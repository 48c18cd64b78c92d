/*
 * Mirrors focus onto a given icon's selected state; unlike the phone and code listeners, it takes
 * the ImageView directly instead of reading it from a view.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.ImageView;

public class ImageFocusListener implements View.OnFocusChangeListener {
    ImageView icon;

    public ImageFocusListener(ImageView icon) {
        super();
        this.icon = icon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            icon.setSelected(true);
        } else {
            icon.setSelected(false);
        }
    }
}
