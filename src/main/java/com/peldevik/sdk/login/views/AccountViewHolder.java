/*
 * Holds one dropdown row's name text and delete area, tied to its owning LoginView.
 */
package com.peldevik.sdk.login.views;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 帐号下拉列表中一行的控件
 */
class AccountViewHolder {
	final LoginView loginView;
	TextView nameText;
	RelativeLayout deleteLayout;

	AccountViewHolder(LoginView loginView) {
		this.loginView = loginView;
	}
}
