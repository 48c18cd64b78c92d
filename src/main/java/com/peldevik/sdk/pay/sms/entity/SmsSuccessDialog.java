/*
 * Untitled, non-cancelable dialog that shows a plain-text success message with one confirm button.
 * closeMode is kept for SmsSuccessDialogListener, and the back key only cancels the dialog.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

public class SmsSuccessDialog extends Dialog {
	/**
	 * Read by SmsSuccessDialogListener. A value of 2 also finishes the activity, and any other
	 * value only closes the dialog.
	 */
	int closeMode;

	public SmsSuccessDialog(Activity currentActivity, String msg, int _closeMode) {
		super(currentActivity);
		SmsDialogHelper.dialogActivity = currentActivity;
		this.closeMode = _closeMode;
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layout = ResUtil.getLayoutId(currentActivity, "slyx_pay_success_dialog");
		setContentView(layout);
		setCancelable(false);
		TextView warnText = (TextView) this.findViewById(ResUtil.getId(
				currentActivity, "slyx_paysuccess_des"));
    	
		Button confirmButton = (Button) this
				.findViewById(ResUtil.getId(currentActivity,
						"slyx_paysuccess_comfirm"));
		confirmButton.setOnClickListener(new SmsSuccessDialogListener(this));
		
		// The message is shown as plain text, so unlike the quick-pay dialog, markup is not
		// rendered.
		warnText.setText(msg);
	}
	
	@Override
	public void onBackPressed() {
		cancel();
	}
}
