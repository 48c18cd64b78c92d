/*
 * On click, forwards to the page at the top of LoginActivity's pageStack: a FindPasswordView goes
 * back a step, a RegisterView switches to phone registration, and any other page ignores the
 * click.
 */
package com.peldevik.sdk.login;

import android.view.View;

import com.peldevik.sdk.login.views.FindPasswordView;
import com.peldevik.sdk.login.views.RegisterView;

/**
 * （找回密码界面、注册界面）中的主要按钮被点击之后的动作逻辑处理器
 * 
 */
class PrimaryClickListener implements View.OnClickListener {
	final LoginActivity activity;

	PrimaryClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 业务逻辑交给（找回密码、注册）界面对应的View处理
		if (activity.pageStack.peek() instanceof FindPasswordView) {// 找回密码界面-上一步
			((FindPasswordView) activity.pageStack.peek()).showPreviousStep();
		} else if (activity.pageStack.peek() instanceof RegisterView) {// 注册界面-切换到手机注册
			((RegisterView) activity.pageStack.peek()).showPhoneRegister();
		}
	}

}
