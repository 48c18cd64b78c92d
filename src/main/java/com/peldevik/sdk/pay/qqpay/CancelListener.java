/*
 * Flags the panel's running task as cancelled when the loading dialog is cancelled, and does
 * nothing if no task exists.
 */
package com.peldevik.sdk.pay.qqpay;

import android.content.DialogInterface;

class CancelListener
  implements DialogInterface.OnCancelListener
{
  CancelListener(QqPayPanel owner)
  {
    this.panel = owner; }
  final QqPayPanel panel;
  public void onCancel(DialogInterface dialog) { if (this.panel.task != null)
      this.panel.task.setCancelled(true);
  }
}
