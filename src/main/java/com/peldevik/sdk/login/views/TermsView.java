/*
 * Displays the terms page in a WebView built in code, with JavaScript enabled and caching off.
 * Loading happens only when a network is available and the URL is non-empty. Attaching shows the
 * title bar and the terms title. Detaching clears the cache, deletes the WebView databases,
 * destroys the WebView and hides the title, so the WebView is unusable once the page has been
 * detached.
 */
package com.peldevik.sdk.login.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Shows the terms page in a WebView. The value returned by SdkBaseInfo.getTermsUrl is loaded as
 * the URL.
 */
public class TermsView extends BaseView {
	WebView webView;
	LayoutInflater inflater;
	BaseActivity activity;

	public TermsView(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		webView = new WebView(getContext());
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.setWebChromeClient(new TermsWebChromeClient(this));
		setMainViewAsWebView(webView);
		String termsUrl = SdkBaseInfo.getTermsUrl(activity);
		// Without a network only a message is shown; a null or empty URL loads nothing and shows
		// no loading indicator.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.showMessage(ResourceUtils.getStringRes(getContext(),
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
		} else if ((termsUrl != null) &&!"".equals(termsUrl)) {
			// The loading indicator is shown before loading starts and is removed through
			// setLoadingState.
			activity.showLoading();
			webView.loadUrl(termsUrl);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		activity.setTitleBarVisible(true);
		activity.setTitleText(View.VISIBLE,ResourceUtils.getStringRes(getContext(),ResUtil.getStringId(activity, "cmge_terms_title")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.logError("BBSView onDetachedFromWindow() called");
		webView.clearCache(true); 
		Context context = getContext();
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		webView.destroy();
		activity.setTitleBarVisible(false);
		activity.setTitleText(View.GONE, "");
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * The argument is ignored: every call dismisses the activity's loading indicator.
	 */
	@Override
	public void setLoadingState(boolean active) {
		activity.dismissLoading();
	}
}
