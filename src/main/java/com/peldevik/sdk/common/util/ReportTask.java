/*
 * Thread that, once started, passes the given pay request to LoginApi.recordUserRole on the shared
 * instance; nothing is returned to the caller.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;

/**
 * 后台上报用户在游戏里的角色信息
 */
class ReportTask extends Thread {
	private final Context context;
	private final PayRequest request;

	ReportTask(Context context, PayRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void run() {
		LoginApi.getInstance(context).recordUserRole(request);
	}
}
