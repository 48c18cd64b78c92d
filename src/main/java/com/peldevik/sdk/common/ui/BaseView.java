/*
 * Abstract LinearLayout that keeps one content view in mainView. The constructors build that view
 * from a layout resource, an existing view or a header plus a view; the two setters build it later
 * from a WebView. Subclasses supply onClick and may override setLoadingState, which does nothing
 * here. The sized constructor positions the view vertically by padding the top.
 */
package com.peldevik.sdk.common.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.common.util.Logger;

public abstract class BaseView extends LinearLayout implements OnClickListener {
	
	/**
	 * Appends the WebView as another child. After BaseView(Context), which adds no child, it is
	 * the only content; after the other constructors it follows the existing view.
	 */
	public void setMainViewAsWebView(WebView webView) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.mainView = webView;
		this.addView(mainView);
	}
	
	public void setProgressAndWebView(ProgressBar progress, WebView webView) {
		this.setOrientation(LinearLayout.VERTICAL);
		// The progress bar fills the width at a fixed height of 2dp, above the WebView.
		this.addView(progress, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(getContext(), 2)));
		this.mainView = webView;
		this.addView(mainView);
	}
	
	public BaseView(Context context, int viewId) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout root's own layout_ attributes, so
		// full-size params are set explicitly before the view is added.
		mainView = inflater.inflate(viewId, null);
		mainView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(mainView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public BaseView(Context context, int viewId, int width, int height, int position) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(viewId, null);
		mainView.setLayoutParams(new LayoutParams(width, height));
		
		// Measuring with UNSPECIFIED specs gives the view's natural size before it is attached,
		// without the screen limiting it.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
		mainView.measure(w, h); 
		int measureHeight = mainView.getMeasuredHeight(); 
		int measureWidth = mainView.getMeasuredWidth();		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);	
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);		
		int realScreenHeight = metrics.heightPixels;
		
		Log.e("real view data", width + "   .....   " + height);
		Log.e("measure data", measureWidth + "   :   " + measureHeight);
		
		// Top padding is applied only when the screen is taller than the measured view. Position 0
		// centres the view by its measured height: a 1920 screen and an 800 view give (1920-800)/2
		// = 560. Position 1 uses the height argument instead, and any other position adds no
		// padding.
		if (realScreenHeight > measureHeight) {	
			if (position == 0) {
				setPadding(0, (realScreenHeight - measureHeight)/2, 0, 0);
			} else if (position == 1) {	
				setPadding(0, (realScreenHeight - height)/2, 0, 0);
			}
		}
		
		Logger.logError("loginView" + " - width=" + measureWidth + ",height=" + measureHeight);		
		this.addView(mainView);
	}
	
	public BaseView(Context context, View mainView) {
		super(context);
		this.mainView = mainView;
		this.mainView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(this.mainView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public BaseView(Context context, View headerView, View mainView) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		addView(headerView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.mainView = mainView;
		this.mainView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(this.mainView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public void setLoadingState(boolean state) {};
	
	public View mainView;

	/**
	 * Adds no child and leaves mainView null until one of the setters supplies one.
	 */
	public BaseView(Context context) {
		super(context);
	}
	
	LayoutInflater inflater;

}
