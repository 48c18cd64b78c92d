/*
 * Worker that sends a billing SMS, split into parts, to the order's SP code and handles a send
 * call that throws. On failure it first turns off the shared timeout callback in
 * SmsSender.smsTimer, so the timeout cannot report a second result. It then posts
 * MSG_SEND_FINISHED with "fail" to the handler. With no handler, it stops the controller's
 * ctrlThread and shows the failure text in a dialog. SmsSender.sendSingleSms builds it after
 * creating the timer.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsManager;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.control.SmsPayController;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

final class SmsSendTask implements Runnable {
	final SmsPayOrder charge;
	final ArrayList parts;
	final SmsManager smsManager;
	final ArrayList sentIntents;
	final Handler handler;
	final Activity activity;
	final int payType;

	SmsSendTask(SmsPayOrder charge, ArrayList parts, SmsManager smsManager, ArrayList sentIntents, Handler handler, Activity activity, int payType) {
		this.charge = charge;
		this.parts = parts;
		this.smsManager = smsManager;
		this.sentIntents = sentIntents;
		this.handler=handler;
		this.activity=activity;
		this.payType=payType;
	}

	@Override
	public void run() {
		Logger.logMessage("new thread to send message");
		Logger.logMessage( (new StringBuilder("spcode: ")).append(charge.getSpCode()).toString());
		Logger.logMessage( (new StringBuilder("msg: ")).append(parts).toString());
		try {
			// A normal return only means the message was handed to the SMS manager; the outcome
			// arrives later through the sent intent broadcast or the timeout.
			smsManager.sendMultipartTextMessage(charge.getSpCode(), null, parts, sentIntents, null);
		} catch (Exception e) {
			if (SmsSender.smsTimer != null) {
				SmsSender.smsTimer.setCallbackEnabled(false);
			}
			Logger.logMessage("=====================================");
			
			if(handler!=null){
				 Message pFailmsg = handler.obtainMessage(SmsPayController.MSG_SEND_FINISHED);
	             pFailmsg.obj = "fail";
	             pFailmsg.sendToTarget();
			}else{
			 // ctrlThread is cleared only if it is still alive; a reference to a finished thread
			 // is left as it is.
			 if(SmsPayController.instance.ctrlThread!=null&&SmsPayController.instance.ctrlThread.isAlive()){
                 SmsPayController.instance.ctrlThread.setActive(false);
                 SmsPayController.instance.ctrlThread=null;
			 }
			 
			 String messageText=activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_start"))
                     +(SdkBaseInfo.getServicePhone(activity.getBaseContext())==null?"":SdkBaseInfo.getServicePhone(activity.getBaseContext())+",") +  activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_end"))  ;
			 SmsDialogHelper.showPaySuccessDialog(activity, messageText,payType);
			}
		}
	}
}
