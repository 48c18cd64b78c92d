/*
 * When the user cancels the loading dialog, marks the page's pending charge task as cancelled;
 * nothing happens if no task was started.
 */
package com.peldevik.sdk.pay.weixin;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener
{
  final WeixinPayView page;

  PayCancelListener(WeixinPayView pageWX)
  {
    page = pageWX;
  }

  public void onCancel(DialogInterface dialog)
  {
    if (page.pendingTask != null)
    {
      page.pendingTask.setCancelled(true);
    }
  }
}
