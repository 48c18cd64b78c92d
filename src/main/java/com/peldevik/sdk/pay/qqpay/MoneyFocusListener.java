/*
 * Swaps the panel's money image background between a selected and a normal drawable as the amount
 * field gains or loses focus. Each drawable id is looked up by resource name on every change.
 */
package com.peldevik.sdk.pay.qqpay;

import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class MoneyFocusListener
  implements View.OnFocusChangeListener
{
  MoneyFocusListener(QqPayPanel owner)
  {
    this.panel = owner; }
  final QqPayPanel panel;
  public void onFocusChange(View v, boolean hasFocus) { if (hasFocus) {
      this.panel.moneyImage.setBackgroundDrawable(this.panel.activity.getResources().getDrawable(ResUtil.getDrawableId(this.panel.activity, "slyx_pay_money_bg_sel")));
    }
    else
      this.panel.moneyImage.setBackgroundDrawable(this.panel.activity.getResources().getDrawable(ResUtil.getDrawableId(this.panel.activity, "slyx_pay_money_bg")));
  }
}
