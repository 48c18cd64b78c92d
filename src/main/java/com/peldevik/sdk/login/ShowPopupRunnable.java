package com.peldevik.sdk.login;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldevik.sdk.login.views.PopupLoginView;

final class ShowPopupRunnable implements Runnable {

	final PopupWindow popup;
	final PopupLoginView content;

	ShowPopupRunnable(PopupWindow popup, PopupLoginView content) {
		this.popup = popup;
		this.content = content;
	}

	// 以content作为弹出窗口的内容并显示
	@Override
	public void run() {
		popup.setContentView(content);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so that the popup takes key focus while shown.
		popup.setFocusable(true);
		popup.showAsDropDown(content);
	}
}
