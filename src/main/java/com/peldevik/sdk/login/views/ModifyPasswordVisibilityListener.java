/*
 * Click listener for ModifyPasswordView's eye icon. The icon's selected flag is the single record
 * of whether the passwords are shown. Each click flips the flag, swaps the icon drawable and sets
 * the same input type on both the new and confirm fields, so the two fields never differ in
 * masking.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.utils.ResUtil;

/**
 * Toggles plain-text display of the new and confirm password fields
 * in ModifyPasswordView and switches the eye icon accordingly.
 */
class ModifyPasswordVisibilityListener implements OnClickListener {
	final ModifyPasswordView modifyView;

    ModifyPasswordVisibilityListener(ModifyPasswordView anchor) {
		this.modifyView = anchor;
	}

	@Override
	public void onClick(View v) {
		// Selected means the passwords are currently visible, so this branch masks them again.
		if (modifyView.eyeIcon.isSelected()) {
			modifyView.eyeIcon.setSelected(false);
			modifyView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(modifyView.activity, "slyx_eye_off"));
			// The password variation makes the field draw dots; the visible-password variation in
			// the other branch shows the plain characters.
			modifyView.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			modifyView.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else {
			modifyView.eyeIcon.setSelected(true);
			modifyView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(modifyView.activity, "slyx_eye_on"));
			modifyView.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			modifyView.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
