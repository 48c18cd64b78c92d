package com.peldevik.sdk.pay;

import android.content.DialogInterface;

// 对话框取消时关闭WebViewActivity
class WebViewCancelListener implements DialogInterface.OnCancelListener {

	final WebViewActivity activity;

	WebViewCancelListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
