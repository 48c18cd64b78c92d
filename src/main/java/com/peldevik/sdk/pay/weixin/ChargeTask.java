/*
 * Requests a WeChat charge order from the server and routes the reply into WeixinPayView.
 * doInBackground builds a PayRequest from the page's payment info, the chosen payment id and the
 * amount, and stores it in page.payRequest for the later status poll. It then calls weixinCharge.
 * onResult hands the reply to handleResult, which closes the loading dialog and either starts
 * WeChat pay or shows a message.
 */
package com.peldevik.sdk.pay.weixin;

import android.app.Activity;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

class ChargeTask extends BackgroundTask
{
  final WeixinPayView page;
  final double amount;

  ChargeTask(WeixinPayView weixinview, double amount)
  {
    page = weixinview;
    this.amount = amount;
  }

  @Override
  public Activity getActivity()
  {
    return page.payActivity;
  }

  protected ChargeResponse buildRequest()
  {
	  page.payRequest=new PayRequest();
	  page.payRequest.setExtraInfo(page.paymentInfo.getCallbackInfo());
	  page.payRequest.setPayType(page.chargeIndex);
	  page.payRequest.setAppId(page.paymentInfo.getServerId());
	  page.payRequest.setUserId(page.paymentInfo.getRoleId());
	  page.payRequest.setProductName(page.paymentInfo.getPropsId());
	  page.payRequest.setProductDesc(page.paymentInfo.getServerName());
  	  page.payRequest.setCpChannel(page.paymentInfo.getSdkVersion());
	  page.payRequest.setAmount(amount);
	  ChargeResponse weixinChargeResponse=LoginApi.getInstance(page.context).weixinCharge(page.payRequest);
	  return weixinChargeResponse;
  }

  protected void handleResult(ChargeResponse style)
  {
	// The loading dialog is closed before any outcome is handled, including a null reply.
	LoadingDialog.dismissDialog(page.dialog);
    if (style!= null)
    {
      // resultCode 0 is success; a non-zero code with a null or empty message shows nothing at
      // all.
      if (style.resultCode == 0)
      {//一切正常
    	  page.subject = style.orderId;
    	  WeixinCharge weixinCharge=new WeixinCharge(style);
    	   page.startWeixinPay(weixinCharge);
      }
      else if((style.resultMessage!=null&&!"".equals(style.resultMessage)) )
      {
    	  page.payActivity.showToastMsg(style.resultMessage);
      }
    }else {
    	// A null reply is shown as a network error.
    	page.payActivity.showToastMsg(ResourceUtils.getStringRes(page.context, ResUtil.getStringId(page.context, "slyx_netwrok_error")));
    }
  }

  @Override
protected void onCancelled() {
	
}

@Override
protected void onResult(Object result) {
	handleResult((ChargeResponse) result);
	
}

@Override
protected Object doInBackground() {
	return buildRequest();
}
}
