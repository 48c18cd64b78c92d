/*
 * Confirm button of the install-WeChat prompt: starts the install through WeixinPayHelper and
 * closes the dialog, without reporting any pay result.
 */
package com.peldevik.sdk.pay.weixin;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener{
	  final WeixinPayView page;
	  InstallConfirmListener(WeixinPayView pageWX) {
		    page = pageWX;
		  }
      public void onClick(DialogInterface dialog, int which)
      {
        WeixinPayHelper.installWeixin(page.payActivity);
        dialog.dismiss();
      }
}
