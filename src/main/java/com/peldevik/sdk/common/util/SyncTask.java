/*
 * Thread whose run() calls validateUser on the shared LoginApi; it must be started with start() to
 * run off the caller's thread.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

import com.peldevik.sdk.login.account.LoginApi;

/**
 * 后台向服务器验证当前用户为有效用户
 */
class SyncTask extends Thread {
	private final Context context;

	SyncTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		LoginApi.getInstance(context).validateUser();
	}
}
