/*
 * Keeps link navigation inside the terms WebView: each requested URL is loaded into the same view,
 * and true is returned so the system does not handle it elsewhere.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
	final TermsView termsView;

    TermsWebViewClient(TermsView termsView) {
        this.termsView = termsView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url){
        view.loadUrl(url);
        return true;
    }
}
