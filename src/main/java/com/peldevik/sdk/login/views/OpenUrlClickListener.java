package com.peldevik.sdk.login.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

class OpenUrlClickListener
        implements View.OnClickListener
{
    final LoginView loginView;

    OpenUrlClickListener(LoginView paramLoginView)
    {
        this.loginView = paramLoginView;
    }

    public void onClick(View paramView)
    {
        String str = ResourceUtils.getStringRes(this.loginView.activity, ResUtil.getStringId(this.loginView.activity, "slyx_net_add"));
        Uri localUri = Uri.parse(str);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.loginView.activity.startActivity(localIntent);
    }
}
