/*
 * Shows a title-less, non-cancelable success message whose text is a string resource formatted
 * with the service phone from SdkBaseInfo. The caller's listener on the confirm button is the only
 * handler the dialog attaches.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 支付成功提示框
 * 
 */
public class PaySuccessDialog extends Dialog {

	private PayActivity payActivity;
	private Drawable background;

	public PaySuccessDialog(PayActivity activity,
			View.OnClickListener onClickListener) {
		super(activity);

		payActivity = activity;
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The no-title feature is requested before setContentView, as Dialog requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(payActivity,
				"slyx_pay_success_dialog"));
		// With cancel off, the back key does not close the dialog, so it stays up until the
		// caller's confirm handler acts.
		setCancelable(false);

		TextView successDesTsextView = (TextView) findViewById(ResUtil.getId(
				payActivity, "slyx_paysuccess_des"));
		Button comfirm = (Button) findViewById(ResUtil.getId(payActivity,
				"slyx_paysuccess_comfirm"));
		comfirm.setOnClickListener(onClickListener);

		String payFormatMsg = getContext().getResources().getString(
				ResUtil.getStringId(payActivity, "cmge_pay_success"));
		String content = SdkBaseInfo.getServicePhone(payActivity.getBaseContext());
		// A null phone is formatted as an empty string, so the format call always gets one
		// argument.
		if (content != null) {
			payFormatMsg = String.format(payFormatMsg, content == null ? ""
					: content);
		} else {
			payFormatMsg = String.format(payFormatMsg, "");
		}
		successDesTsextView.setText(payFormatMsg);
	}
}
