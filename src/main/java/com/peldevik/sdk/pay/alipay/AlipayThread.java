/*
 * Runs the blocking Alipay SDK pay call off the main thread, using the order string from the
 * server's ChargeResponse. It then posts the raw result string to AlipayView's handler as message
 * 1.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;

class AlipayThread extends Thread {

	ChargeResponse payInfo;
	final AlipayView owner;
	
	public AlipayThread(AlipayView owner, ChargeResponse info) {
		this.owner = owner;
		payInfo = info;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(owner.payActivity);
		// 调用支付接口
		LoadingDialog.dismissDialog(owner.dialog);
		String result = alipay.pay(payInfo.getAlipayOrderInfo());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		// The handler was created with the view, so the result is processed there rather than on
		// this thread.
		owner.handler.sendMessage(msg);
	}
}
