/*
 * Holds the WebViewActivity given at construction and forwards each cancellation to it. The dialog
 * argument is never read.
 */
package com.peldevik.sdk.pay;

import android.content.DialogInterface;

// 对话框取消时关闭WebViewActivity，和返回键一样把取消告诉handler
class WebViewCancelListener implements DialogInterface.OnCancelListener {

	final WebViewActivity activity;

	WebViewCancelListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onBackPressed();
	}

}
