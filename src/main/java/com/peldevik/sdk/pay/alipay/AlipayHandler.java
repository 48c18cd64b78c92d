/*
 * Turns the raw Alipay result string posted by AlipayThread into a ChargeResultInfo and reports it
 * through PayStatusPoller. It then either sends a success callback to PayActivity or shows a
 * failure toast. It depends on orderId, chargeItem and payRequest, which OrderTask placed on the
 * owning AlipayView.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.utils.ResUtil;

class AlipayHandler extends Handler {

	final AlipayView owner;
	
	AlipayHandler(AlipayView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String strRet = (String) msg.obj;
        // An empty or null result is reported with result code "exception" and status "-1",
        // whatever msg.what is, and the switch below is skipped.
        if(strRet == null || strRet.length() == 0) {
        	owner.showToast(owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity,"cmge_pay_fail")));
        	//上传支付错误信息到服务端
        	ChargeResultInfo info = new ChargeResultInfo();
			info.setOrderId(owner.orderId);
			info.setPaymentId(owner.chargeItem.getPaymentId());
			info.setResultCode("exception");
			info.setStatusCode("-1");
			new PayStatusPoller(owner.payActivity, owner.payRequest, info).start();
	        return;
        }
        
		AlipayResult payResult = new AlipayResult((String) msg.obj);
        // 支付宝返回的状态码
        String strRetCode = payResult.resultStatus;
		// Only what == 1, the value AlipayThread sends, is handled. Other values are parsed and
		// then ignored.
		switch (msg.what) {
		// 支付宝支付结果
		case 1:
			Boolean isSuccess = false;
			ChargeResultInfo info = new ChargeResultInfo();
			info.setOrderId(owner.orderId);
			info.setPaymentId(owner.chargeItem.getPaymentId());
			info.setResultCode(payResult.resultStatus);
			// Both "9000" and "8000" count as success (status "0"). Any other status string is
			// reported as "-1".
			if (strRetCode.equals("9000") || strRetCode.equals("8000")) {
				info.setStatusCode("0");
				isSuccess = true;
			} else {
				info.setStatusCode("-1");
			}
			// The poller starts for both outcomes, before the callback or toast.
			new PayStatusPoller(owner.payActivity, owner.payRequest, info).start();
			if(isSuccess){
				PayCallbackInfo callbackInfo = new PayCallbackInfo();
				callbackInfo.statusCode = 0;
				// The amount text is sent back as an int, so "30" becomes money 30.
				callbackInfo.money = Integer.parseInt(owner.getMoneyText());
				callbackInfo.desc = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_success_des"));
				owner.payActivity.callback(callbackInfo);
			}else{
				owner.showToast(owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity,"cmge_pay_fail")));
			}
			break;
		default:
			break;
		}
	}
}
