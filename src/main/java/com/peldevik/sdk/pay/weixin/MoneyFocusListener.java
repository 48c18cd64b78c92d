/*
 * Switches the background of the amount image, not the edit field, between the selected and the
 * normal drawable as the amount field gains or loses focus. WeixinPayView registers it on
 * moneyEdit. Drawables are looked up by resource name on every change.
 */
package com.peldevik.sdk.pay.weixin;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class MoneyFocusListener implements View.OnFocusChangeListener
{
  final WeixinPayView page;

  MoneyFocusListener(WeixinPayView weixinview)
  {
    page = weixinview;
  }
  // 金额输入框焦点变化时切换背景
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      Drawable drawable = page.payActivity.getResources().getDrawable(ResUtil.getDrawableId(page.payActivity, "slyx_pay_money_bg_sel"));
      page.moneyImage.setBackgroundDrawable(drawable);
    }
    else
    {
      Drawable drawable = page.payActivity.getResources().getDrawable(ResUtil.getDrawableId(page.payActivity, "slyx_pay_money_bg"));
      page.moneyImage.setBackgroundDrawable(drawable);
    }
  }
}
