/*
 * Cancel button of the install-WeChat prompt: closes the dialog and reports result -1 with an
 * empty sign, which onPayResult treats as a failure.
 */
package com.peldevik.sdk.pay.weixin;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnClickListener
{
	final WeixinPayView page;

	InstallCancelListener(WeixinPayView pageWX) {
		page = pageWX;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		page.onPayResult(-1,"");
	}
}
