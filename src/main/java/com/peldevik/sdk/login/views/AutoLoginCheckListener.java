/*
 * Persists the auto-login switch: every checked change on the switch in AccountManageView is
 * written through DeviceIdentity.setAutoLogin, using that view's activity as the context.
 */
package com.peldevik.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.sdk.common.util.DeviceIdentity;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AccountManageView accountView;

    AutoLoginCheckListener(AccountManageView accountManageView) {
        this.accountView = accountManageView;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DeviceIdentity.setAutoLogin(accountView.activity, isChecked);
	}
}
