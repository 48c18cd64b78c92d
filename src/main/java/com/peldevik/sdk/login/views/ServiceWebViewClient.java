/*
 * Routes link loads in BBSView's web view. A URL containing the fixed fragment, when hosted in
 * ManagementCenterActivity, clears history and goes back instead of loading. URLs with tel: return
 * false so the WebView handles them itself. Every other URL, including that fragment under another
 * activity, is loaded into the same WebView.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.login.ManagementCenterActivity;

class ServiceWebViewClient extends WebViewClient {
    final BBSView view;

    ServiceWebViewClient(BBSView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView,
            String url) {
        if (url.contains("http://kf.example/wap")) {
            if ((view.activity instanceof ManagementCenterActivity)) {
                view.webView.clearHistory();
                ((ManagementCenterActivity) view.activity).onBackPressed();
                return true;
            }
        } else {
            if (url.contains("tel:")) {
                return false;
            }
        }
        webView.loadUrl(url);
        return true;
    }
}
