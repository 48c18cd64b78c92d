/*
 * When run, shows content in popup as a full-width, content-height, focusable window pinned to the
 * top of parent's window.
 */
package com.peldevik.sdk.login;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldevik.sdk.login.views.PopupLoginView;

final class ShowPopupRunnable implements Runnable {

	final PopupWindow popup;
	final PopupLoginView content;
	final View parent;

	ShowPopupRunnable(PopupWindow popup, PopupLoginView content, View parent) {
		this.popup = popup;
		this.content = content;
		this.parent = parent;
	}

	// 以content作为弹出窗口的内容，显示在parent所在窗口的顶部
	@Override
	public void run() {
		popup.setContentView(content);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so views inside content can take focus and key input.
		popup.setFocusable(true);
		// showAtLocation uses parent's window token, so this has to run once parent is attached to
		// a window.
		popup.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
}
