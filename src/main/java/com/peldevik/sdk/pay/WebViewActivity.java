/*
 * Shows a payment web page behind a loading dialog; start stores the result handler and message id
 * in static fields, so the latest caller receives results. configureWebView loads the URL and
 * exposes PayCbJsInterface to the page as JsAndroid, which forwards the page's result to that
 * handler and closes the activity. The back button or back key sends a cancelled message to the
 * handler when there is one.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.utils.ResUtil;

public class WebViewActivity extends Activity implements OnClickListener {

	private static String urlKey = "url", titleKey = "title";
	private LinearLayout webBar;
	private TextView titleView;
	private ImageView backView;
	WebView webView;
	String url;
	static Handler handler;
	static int what;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResUtil.getLayoutId(this, "slyx_pay_web_activity"));

		webBar = (LinearLayout) findViewById(ResUtil.getId(this, "slyx_pay_web_bar"));
		titleView = (TextView) findViewById(ResUtil.getId(this, "slyx_pay_title"));
		backView = (ImageView) findViewById(ResUtil.getId(this, "slyx_pay_back"));
		// With a handler set, the bar view is hidden.
		if(handler!=null){
			webBar.setVisibility(View.GONE);
		}
		backView.setOnClickListener(this);
		webView = (WebView) findViewById(ResUtil.getId(this, "slyx_pay_wv"));
		Intent intent = this.getIntent();
		url = intent.getStringExtra(urlKey);
		titleView.setText(intent.getStringExtra(titleKey));
		configureWebView();
		loadingDialog = LoadingDialog.showCancelableDialog(this,new WebViewCancelListener(this));
	}

	private void configureWebView() {
		// Caching and web storage are off, so each load fetches afresh and the page keeps no DOM
		// or database storage.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setDomStorageEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);
		// The interface captures handler and what now, so a later start does not redirect this
		// page's JS results, while onBackPressed reads the static fields when pressed.
		webView.addJavascriptInterface(
				new PayCbJsInterface(this, handler, what), "JsAndroid");
		webView.setWebViewClient(new PayWebViewClient(this));
	}

	@Override
	public void onBackPressed() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			
			// The cancel message carries the localized cancelled text in obj, where the JS
			// callback puts the page's result.
			msg.obj = getResources().getString(ResUtil.getStringId(this, "slyx_operate_cancelled"));
			handler.sendMessage(msg);
			finish();
		}
		finish();
	}

	/**
	 * 开启网页
	 * 
	 * @param context
	 * @param handler
	 *            ：不为空时接收 JsAndroid.callback() 的结果
	 * @param what
	 *            ：消息主题
	 * @param url
	 *            ：网页链接
	 * @param title
	 *            : 标题
	 */
	public static void start(Context context, Handler handler, int what,
			String url, String title) {
		// Overwrites the shared handler and what for any instance still open.
		WebViewActivity.handler = handler;
		WebViewActivity.what = what;
		Intent intent = new Intent();
		intent.putExtra(urlKey, url);
		intent.putExtra(titleKey, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WebViewActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "slyx_pay_back")) {
			this.onBackPressed();
		}
	}
}
