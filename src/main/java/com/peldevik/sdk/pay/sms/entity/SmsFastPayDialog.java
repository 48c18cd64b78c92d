/*
 * Untitled dialog with a transparent background that shows an HTML-formatted message with left and
 * right buttons from the quick-pay layout. The right button runs the caller's pay listener. The
 * left button either closes the tracked dialog through SmsDialogHelper (three-argument
 * constructor) or runs a caller-supplied listener (four-argument constructor). Both constructors
 * record their activity in SmsDialogHelper.dialogActivity.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

public class SmsFastPayDialog extends Dialog {

	public SmsFastPayDialog(Activity currentActivity, String msg, android.view.View.OnClickListener listener) {
		super(currentActivity);
		SmsDialogHelper.dialogActivity = currentActivity;
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// requestWindowFeature must be called before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layout = ResUtil.getLayoutId(currentActivity, "slyx_sms_fast_pay");
		setContentView(layout);
		// Because the dialog is not cancelable, touches outside do not close it. The back key is
		// handled by onBackPressed instead.
		setCancelable(false);
		TextView warnText = (TextView) this.findViewById(ResUtil.getId(
				currentActivity, "cmge_fast_pay_tv"));
		
		Button cancelButton = (Button) this
				.findViewById(ResUtil.getId(currentActivity,
						"cmge_sms_dialog_left_btn"));
		Button confirmButton = (Button) this
				.findViewById(ResUtil.getId(currentActivity,
						"cmge_sms_dialog_right_btn"));
		cancelButton.setOnClickListener(new SmsFastPayCancelListener(this));
		confirmButton.setOnClickListener(listener);
		
		// Html.fromHtml renders markup in msg, so, for example, text wrapped in a b tag shows as
		// bold.
		warnText.setText(Html.fromHtml(msg));
	}
	
	public SmsFastPayDialog(Activity currentActivity, String msg, android.view.View.OnClickListener listener, android.view.View.OnClickListener standardListener) {
		super(currentActivity);
		SmsDialogHelper.dialogActivity = currentActivity;
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layout = ResUtil.getLayoutId(currentActivity, "slyx_sms_fast_pay");
		setContentView(layout);
		setCancelable(false);
		TextView warnText = (TextView) this.findViewById(ResUtil.getId(
				currentActivity, "cmge_fast_pay_tv"));
		
		Button cancelButton = (Button) this
				.findViewById(ResUtil.getId(currentActivity,
						"cmge_sms_dialog_left_btn"));
		Button confirmButton = (Button) this
				.findViewById(ResUtil.getId(currentActivity,
						"cmge_sms_dialog_right_btn"));
		// The caller decides what the left button does, so this variant does not close itself on
		// that click.
		cancelButton.setOnClickListener(standardListener);
		confirmButton.setOnClickListener(listener);
		
		warnText.setText(Html.fromHtml(msg));
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the dialog only through the helper, which acts only if the tracked dialog is
		// showing.
		SmsDialogHelper.cancelFastPayDialog();
	}
	
}
