/*
 * Enables or disables RegisterView's submit button to match the agreement checkbox, and swaps its
 * background to show which state it is in.
 */
package com.peldevik.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.sdk.utils.ResUtil;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterView owner;
	
	AgreementCheckListener(RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked) {
			owner.submitButton.setClickable(true);
			owner.submitButton.setBackgroundDrawable(this.owner.getResources().getDrawable(ResUtil.getDrawableId(this.owner.activity, "slyx_login_bt_l")));
			// Setting a background drawable can apply that drawable's own padding, so the padding
			// is cleared again after each swap.
			owner.submitButton.setPadding(0, 0 ,0 , 0);
		} else {
			owner.submitButton.setClickable(false);
			owner.submitButton.setBackgroundDrawable(this.owner.getResources().getDrawable(ResUtil.getDrawableId(this.owner.activity, "slyx_btn_res_no")));
			owner.submitButton.setPadding(0, 0 ,0 , 0);
		}
				
	}
}
