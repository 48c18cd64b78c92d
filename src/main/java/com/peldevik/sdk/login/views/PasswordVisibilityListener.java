package com.peldevik.sdk.login.views;

import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class PasswordVisibilityListener
        implements View.OnClickListener
{
    final LoginView loginView;

    PasswordVisibilityListener(LoginView paramLoginView)
    {
        this.loginView = paramLoginView;
    }

    public void onClick(View paramView)
    {
        if (this.loginView.eyeIcon.isSelected())
        {
            this.loginView.eyeIcon.setSelected(false);
            this.loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.loginView.activity, "slyx_eye_off"));
            this.loginView.passwordInput.setInputType(129);
        }
        else
        {
            this.loginView.eyeIcon.setSelected(true);
            this.loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.loginView.activity, "slyx_eye_on"));
            this.loginView.passwordInput.setInputType(144);
        }
    }
}
