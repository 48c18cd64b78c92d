/*
 * Receives the web payment outcome as message.obj and reports it. The text "success", in any
 * letter case, builds a success callback with the entered amount. Anything else shows a failure
 * toast and status code -1. In both cases a ChargeResultInfo carrying the view's chargeToken and
 * payment id goes to a new PayStatusPoller together with owner.payInfo.
 */
package com.peldevik.sdk.pay.webpay;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.utils.ResUtil;

class WebPayHandler extends Handler {

	final WebPayView owner;
	
	WebPayHandler(WebPayView _owner) {
		owner = _owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		// message.obj must be non-null, since toString is called on it before anything else.
		Logger.logDebug(message.obj.toString());
		
		ChargeResultInfo chargeResultInfo = new ChargeResultInfo();
		chargeResultInfo.setOrderId(owner.chargeToken);
		chargeResultInfo.setPaymentId(owner.chargeItem.getPaymentId());
		//返回字符串，success代表成功，fail代表失败，cancel代表用户中途取消
		chargeResultInfo.setDesc(message.obj.toString());
		if (message.obj.toString().equalsIgnoreCase("success")) {
			chargeResultInfo.setStatusCode("0");
			PayCallbackInfo callbackInfo = new PayCallbackInfo();
    		callbackInfo.statusCode = 0;
    		// The money text is parsed as an integer, so it must be whole-number text such as
    		// "30".
    		callbackInfo.money = Integer.parseInt(owner.getMoneyText());
    		callbackInfo.desc = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_success_des"));
    		owner.payActivity.callback(callbackInfo);
		} else {
			// Fail, cancel and any unknown status all take this branch and get status code -1.
			owner.showToast(owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_fail")));
			chargeResultInfo.setStatusCode("-1");
		}
		
		// The poller is started for both outcomes.
		PayStatusPoller poller = new PayStatusPoller(owner.payActivity, owner.payInfo, chargeResultInfo);
		poller.start();

	}
}
