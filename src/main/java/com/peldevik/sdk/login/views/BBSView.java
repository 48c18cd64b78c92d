/*
 * Hosts a WebView that opens a start URL, and sets the activity's title bar and close button from
 * one of the view types defined by ManagementCenterActivity. The constructor configures the
 * WebView and hands page events to ServiceWebViewClient and CmgeWebChromeClient. File uploads take
 * two steps: CmgeWebChromeClient stores a pending callback and starts a picker with
 * FILE_CHOOSER_REQUEST, and the result must come back through onFileChooserResult, which answers
 * and clears that callback. Detaching from the window resets the title bar and destroys the
 * WebView.
 */
package com.peldevik.sdk.login.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.utils.ResUtil;

@SuppressLint("NewApi")
public class BBSView extends BaseView {
    /**
     * Request code used for every picker launched from CmgeWebChromeClient; onFileChooserResult
     * ignores results carrying any other code.
     */
    public static final int FILE_CHOOSER_REQUEST = 298801;
    
	static WebView sharedWebView;
	
	public WebView webView;
	public ProgressBar progressBar;
	public LinearLayout rootLayout;
	LayoutInflater inflater;
	BaseActivity activity;
	private String startUrl;
	private int type = ManagementCenterActivity.VIEW_BBS;
	/**
	 * Callback from the single-URI openFileChooser hooks; it is answered once and then cleared.
	 */
	ValueCallback uploadCallback;
	/**
	 * Callback from onShowFileChooser, answered with a Uri array; it takes precedence over
	 * uploadCallback in onFileChooserResult.
	 */
	public ValueCallback fileChooserCallback;
	
	public int getType() {
		return type;
	}
	
	/**
	 * Undoes the title-bar changes of onAttachedToWindow, clears the cache, deletes the two
	 * WebView database files and destroys the WebView. After this, webView must not be used again.
	 */
	protected void onDetachedFromWindow() {
	    Logger.logError("BBSView onDetachedFromWindow() called");
	    activity.setCloseButtonMode(false);
        activity.setTitleText(View.GONE, "");
		webView.clearCache(true);
		
		getContext().deleteDatabase("webview.db");
		getContext().deleteDatabase("webviewCache.db");
		webView.destroy();
		super.onDetachedFromWindow();
	};

	@Override
	protected void onAttachedToWindow() {
	    activity.setTitleBarVisible(true);
	    // Close-button mode starts on; only the VIEW_BBS_URL case can turn it off again.
	    activity.setCloseButtonMode(true);
	    String text = null;
		switch (type) {
		case ManagementCenterActivity.VIEW_BBS_URL:
			text = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(getContext(),
					"cmge_dragon_cust"));
            // For this type startUrl must be non-null, since contains is called on it. A match
            // turns close-button mode off.
            if (startUrl.contains("http://kefu.example/wap".substring(0, 8))) {
            	activity.setCloseButtonMode(false);
			}
            // This type forces portrait, requesting it only when the activity is not already
            // portrait.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
			break;
		case ManagementCenterActivity.VIEW_WECHAT:
			text = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(getContext(),
					"slyx_dragon_wx"));
			break;
		default:
            activity.setCloseButtonMode(true);
			text = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(getContext(),
			        "cmge_m_title_bbs"));
			break;
		}
		activity.setTitleText(View.VISIBLE, text);
		super.onAttachedToWindow();
	}
	
	public void onClick(View v) {
	}
	
	public BBSView(BaseActivity activity, String url,int type) {
		super(activity);
		this.type = type;
		this.activity = activity;
		startUrl = url ;
		inflater = LayoutInflater.from(getContext());
		rootLayout = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(
				getContext(), "slyx_bbs_view"), null);
        webView = (WebView) rootLayout
                .findViewById(ResUtil.getId(getContext(), "cmge_bbs_webview"));
    	webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        // LOAD_NO_CACHE makes every page load skip the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        progressBar = (ProgressBar) rootLayout
                .findViewById(ResUtil.getId(getContext(), "cmge_bbs_pbar"));
		// Detaches webView and progressBar from the inflated layout and leaves rootLayout empty; a
		// view with a parent cannot be added to another, so this frees both for a new parent.
		rootLayout.removeAllViews();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
		webView.requestFocus();

		webView.setWebViewClient(new ServiceWebViewClient(this));
        webView.setWebChromeClient(new CmgeWebChromeClient(this));
		setProgressAndWebView(progressBar, webView);
        
		// With no network, only a message is shown and nothing loads; a null or empty url also
		// loads nothing.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
	           this.activity.showMessage(ResourceUtils.getStringRes(getContext(),
                        ResUtil.getStringId(getContext(),
                                "slyx_no_netwrok_connected")));
		} else {
			if (url!=null && !"".equals(url)) {
				webView.loadUrl(startUrl);
			}
		}

	}
	
    /**
     * Handles only FILE_CHOOSER_REQUEST results, and only while a callback is pending. A cancelled
     * pick or missing data gives null; for example, RESULT_CANCELED answers uploadCallback with
     * null and clears it. When fileChooserCallback is set, it is answered instead, and
     * uploadCallback is left in place.
     */
    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (null == uploadCallback && null == fileChooserCallback) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (fileChooserCallback != null) {
                deliverFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileChooserCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        }
    }

}
