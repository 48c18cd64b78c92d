/*
 * Web client for WebViewActivity: links open inside the same WebView, and the loading dialog
 * closes when a page finishes.
 */
package com.peldevik.sdk.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.common.ui.LoadingDialog;

/**
 * 支付网页在本页内打开，加载完成后关闭等待框
 */
class PayWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	PayWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView that the load was handled here.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LoadingDialog.dismissDialog(activity.loadingDialog);
	}
}
