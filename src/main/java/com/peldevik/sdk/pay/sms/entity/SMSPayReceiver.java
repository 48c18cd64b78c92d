/*
 * Receives SMS send outcomes. For the trigger action it reads the broadcast result code and the
 * cmdType extra and forwards them to the static SmsPayController.instance. An OK result with
 * cmdType 0 or 1 calls onSendResult(0), and any other cmdType calls onSendNext(0). Any result code
 * other than OK calls onSendResult(-1).
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.control.SmsPayController;

/** 
 * @ClassName: SMSPayReceiver 
 * @Description: 接收短信发送结果
 *  
 */
public class SMSPayReceiver extends BroadcastReceiver {
	
	public static final String ACTION_SMS_TRIGGER = "action_sms_trigger";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Bundle.getInt returns 0 when the extra is missing, which leads to the onSendResult
		// branch.
		int cmdType = intent.getExtras().getInt("cmdType");
		Logger.logMessage("receiver action -> " + action);
		Logger.logMessage("receiver cmdType -> " + cmdType);
		if (ACTION_SMS_TRIGGER.equals(action)) {
			// This is the result code attached to the broadcast. Activity.RESULT_OK is -1.
			int resultCode = getResultCode();
			Logger.logDebug("resultCode: " + resultCode);
			if(resultCode == Activity.RESULT_OK){
				
				
				if (SmsPayController.instance != null) {
					Logger.logMessage("receiver ***************************************");
					if(1 == cmdType || 0 == cmdType){
						SmsPayController.instance.onSendResult(0);
						
					}else{
						SmsPayController.instance.onSendNext(0);
					}
				} else {
					// Without a controller, an OK result is only logged.
					Logger.logMessage("payActivity instance is null");
				}
				
			}else{
				if (SmsPayController.instance != null) {
					SmsPayController.instance.onSendResult(-1);
				}
			}
			
		}
	}

}
