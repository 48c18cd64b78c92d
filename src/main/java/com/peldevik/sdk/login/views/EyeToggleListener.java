/*
 * Toggles plain-text display of both new-password fields when the eye icon is clicked, using the
 * icon's selected flag as the only state: selected means the passwords are visible.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.utils.ResUtil;

class EyeToggleListener implements OnClickListener {
	final FindPasswordView view;

	EyeToggleListener(FindPasswordView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// Each branch flips the flag, swaps the icon and sets both fields together, so the two
		// fields always share one display mode. The starting state (unselected, with the off icon)
		// is set in FindPasswordView.initViews.
		if (view.eyeImg.isSelected()) {
			view.eyeImg.setSelected(false);
			view.eyeImg.setBackgroundResource(ResUtil.getDrawableId(view.activity, "slyx_eye_off"));
			view.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			view.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			view.eyeImg.setSelected(true);
			view.eyeImg.setBackgroundResource(ResUtil.getDrawableId(view.activity, "slyx_eye_on"));
			view.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			view.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
