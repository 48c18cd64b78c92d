package com.peldevik.sdk.login.views;

import android.widget.PopupWindow.OnDismissListener;

import com.peldevik.sdk.utils.ResUtil;

/**
 * Listens for the dropdown popup dismiss event.
 * Resets the downArrow background on the parent LoginView.
 */
class ArrowDismissListener implements OnDismissListener {
	final LoginView parent;

    ArrowDismissListener(LoginView anchor) {
		this.parent = anchor;
	}

	@Override
	public void onDismiss() {
		if (parent.downArrow != null)
			parent.downArrow.setBackgroundResource(ResUtil.getDrawableId(parent.activity, "slyx_arrow_down"));
	}
}
