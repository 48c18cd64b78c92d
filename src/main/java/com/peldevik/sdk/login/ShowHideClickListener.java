/*
 * Click handler that shows the full icon again, hides the hide image, and then calls the view's
 * showhideDragon.
 */
package com.peldevik.sdk.login;

import android.view.View;

class ShowHideClickListener implements View.OnClickListener {

	final FloatControlView view;

	ShowHideClickListener(FloatControlView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		view.controlView.getLocationInWindow(location);
		view.imageView.setVisibility(View.VISIBLE);
		view.hideImgView.setVisibility(View.INVISIBLE);
		view.showhideDragon();
	}
}
