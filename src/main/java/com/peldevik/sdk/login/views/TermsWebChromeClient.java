/*
 * Chrome client for TermsView's web page that switches off the loading state only when progress
 * reports 100; earlier values are ignored.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 协议页加载完成后关闭等待框
 */
class TermsWebChromeClient extends WebChromeClient {
	final TermsView termsView;

	TermsWebChromeClient(TermsView termsView) {
		this.termsView = termsView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			termsView.setLoadingState(false);
		}
	}
}
