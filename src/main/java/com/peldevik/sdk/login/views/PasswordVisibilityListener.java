/*
 * Toggles whether the login password is shown when the eye icon is tapped. The icon's selected
 * state is the only record of the mode, and selected means visible. Each tap flips that state,
 * swaps the eye drawable and switches the input type between hidden and visible password text,
 * keeping all three in step.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class PasswordVisibilityListener
        implements View.OnClickListener
{
    final LoginView loginView;

    PasswordVisibilityListener(LoginView loginView)
    {
        this.loginView = loginView;
    }

    public void onClick(View view)
    {
        if (this.loginView.eyeIcon.isSelected())
        {
            this.loginView.eyeIcon.setSelected(false);
            this.loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.loginView.activity, "slyx_eye_off"));
            this.loginView.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            this.loginView.eyeIcon.setSelected(true);
            this.loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.loginView.activity, "slyx_eye_on"));
            this.loginView.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
