package com.peldevik.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.login.ManagementCenterActivity;

class ServiceWebViewClient extends WebViewClient {
    final BBSView view;

    ServiceWebViewClient(BBSView this0) {
        super();
        view = this0;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView,
            String paramString) {
        // Inside ManagementCenterActivity this URL clears history and goes back instead of
        // loading. In any other activity it falls through to loadUrl.
        if (paramString.contains("http://kf.example/wap")) {
            if ((view.activity instanceof ManagementCenterActivity)) {
                view.webView.clearHistory();
                ((ManagementCenterActivity) view.activity).onBackPressed();
                return true;
            }
        } else {
            // Returning false leaves tel: links to the WebView. Every other URL is loaded into
            // this same WebView.
            if (paramString.contains("tel:")) {
                return false;
            }
        }
        paramWebView.loadUrl(paramString);
        return true;
    }
}
