/*
 * Opens the address held in the slyx_net_add string resource with an ACTION_VIEW intent when the
 * login logo is tapped. The resource is read again on each click.
 */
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

    OpenUrlClickListener(LoginView loginView)
    {
        this.loginView = loginView;
    }

    public void onClick(View view)
    {
        String url = ResourceUtils.getStringRes(this.loginView.activity, ResUtil.getStringId(this.loginView.activity, "slyx_net_add"));
        this.loginView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
