/*
 * Main-looper handler that runs the Runnable in obj for messages whose what equals
 * HandlerUtil.WHAT_RUN; it ignores all other messages.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程执行HandlerUtil投递的Runnable
 */
class UiHandler extends Handler {

	UiHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HandlerUtil.WHAT_RUN) {
			((Runnable) msg.obj).run();
		}
	}
}
