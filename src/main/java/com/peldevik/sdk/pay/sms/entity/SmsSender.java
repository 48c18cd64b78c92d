/*
 * Prepares billing and command SMS for SMS payment and hands the actual sending to worker threads.
 * Both methods split the text into parts with the SMS manager and attach one broadcast
 * PendingIntent with action action_sms_trigger, whose extras carry the command type. They then
 * start a SmsSendTask or a SmsFallbackTask. sendSingleSms also creates a TimeoutThread kept in the
 * static smsTimer, which SmsSendTask disables when its send fails. If starting fails, a method
 * reports "fail" through the handler or, without a handler, stops the controller thread and shows
 * a failure dialog, and returns false.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsManager;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.control.SmsPayController;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

/**
 * 发送短信,针对短信支付
 */
public class SmsSender {
    /**
     * Bundle keys; of these, only CMD_TYPE_KEY and TYPE_KEY are written in this class.
     */
    public static final String SERVICE_TYPE_KEY = "serviceType";
    public static final String PRICE_KEY = "price";
    public static final String TRANS_ID_KEY = "transId";
    public static final String CMD_TYPE_KEY = "cmdType";
    public static final String ORDER_ID_KEY = "orderId";
    public static final String PAYMENT_ID_KEY = "paymentId";
    public static final String TYPE_KEY = "type";
    /**
     * Timer of the latest sendSingleSms call; each call replaces it, so setCallbackEnabled through
     * this field reaches only that latest timer.
     */
    static TimeoutThread smsTimer = null;

    public SmsSender() {
    }

    /**
     * 发送单条短信。此处的单条短信是指计费短信<br/>
     * @param activity 当前Activity
     * @param paymentId 计费方式id
     * @param charge 计费命令
     * @param desNumber 目标号码
     * @return 发送线程是否已启动
     */
    public static boolean sendSingleSms(Activity activity,Handler handler, SmsPayOrder charge, String desNumber, int paymentId, int payType) {
        // flag stays true once the sending thread was started. It does not mean the SMS was sent,
        // since send errors are reported later by SmsSendTask.
        boolean flag = true;
        SmsManager smsManager = SmsManager.getDefault();
        Intent intent = new Intent();
        intent.setAction("action_sms_trigger");
        Bundle bundle = new Bundle();
        bundle.putInt(CMD_TYPE_KEY, charge.getCmdType());
        bundle.putInt(TYPE_KEY, payType);
        String chstr=charge.getSmsContent();
        // divideMessage splits the content into parts that each fit one SMS; a short text gives a
        // single part.
        ArrayList<String> smsList = smsManager.divideMessage(chstr);
        Logger.logDebug("divide size -> " + smsList.size());
        intent.putExtras(bundle);
        // Both methods use request code 1 and the same action, so with FLAG_UPDATE_CURRENT a later
        // call rewrites the extras of the existing PendingIntent rather than creating another one.
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        sentIntents.add(sentPI);

        try {
            // The timer is always created with its callback on but is only started when
            // timeoutSeconds is positive. With 0 the object still exists, so the failure paths can
            // disable it.
            smsTimer = new TimeoutThread(SdkConfig.timeoutSeconds, true);
            if (SdkConfig.timeoutSeconds > 0) {
                smsTimer.start();
            }
            new Thread(new SmsSendTask(charge, smsList, smsManager, sentIntents, handler, activity, payType)).start();
        } catch (Exception e) {
            flag = false;
            if (smsTimer != null) {
                smsTimer.setCallbackEnabled(false);
            }
            if(handler!=null){
            	 Message pFailmsg = handler.obtainMessage(SmsPayController.MSG_SEND_FINISHED);
                 pFailmsg.obj = "fail";
                 pFailmsg.sendToTarget();
            }else{
            	  if(SmsPayController.instance.ctrlThread!=null&&SmsPayController.instance.ctrlThread.isAlive()){
                      SmsPayController.instance.ctrlThread.setActive(false);
                      SmsPayController.instance.ctrlThread=null;
                  }
            	String messageText=activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_start"))
                        +(SdkBaseInfo.getServicePhone(activity.getBaseContext())==null?"":SdkBaseInfo.getServicePhone(activity.getBaseContext())+",") +  activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_end"))  ;
                                 
          SmsDialogHelper.showPaySuccessDialog(activity, messageText,payType);
            }
          
        }

        return flag;
    }

    /**
     * 发送指令短信
     * @param activity 当前Activity
     * @param charge 计费命令
     * @param command 消息指令体
     * @return 发送线程是否已启动
     */
    public static boolean sendMultiSms(Activity activity,Handler handler, SmsPayOrder charge, SmsPayItem command, int payType) {
        boolean flag = true;
        SmsManager smsManager = SmsManager.getDefault();
        Intent intent = new Intent();
        intent.setAction("action_sms_trigger");
        Logger.logMessage(" !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        Bundle bundle = new Bundle();
        // Unlike sendSingleSms, no TYPE_KEY is added, so the broadcast extras carry only the
        // command type.
        bundle.putInt(CMD_TYPE_KEY, charge.getCmdType());
        // The command's item name is the message text here; SmsFallbackTask reads the destination
        // from the command's item code.
        ArrayList<String> smsList = smsManager.divideMessage(command.getItemName());
        intent.putExtras(bundle);
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        sentIntents.add(sentPI);

        // status counts command sends on this order. It is raised before the thread starts, so it
        // also grows when starting fails.
        charge.status++;
        try {
            new Thread(new SmsFallbackTask(smsManager, command, smsList, sentIntents, handler, activity, payType)).start();
            Logger.logMessageWithTag("^^^^^^^^^^^^", "multi message send: " + charge.status);
        } catch (Exception e) {
            flag = false;
            if(handler!=null){
            	Message pFailmsg = handler.obtainMessage(SmsPayController.MSG_SEND_FINISHED);
                 pFailmsg.obj = "fail";
                 pFailmsg.sendToTarget();
            }else{
          	  if(SmsPayController.instance.ctrlThread!=null&&SmsPayController.instance.ctrlThread.isAlive()){
                    SmsPayController.instance.ctrlThread.setActive(false);
                    SmsPayController.instance.ctrlThread=null;
                }
          	String messageText=activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_start"))
                      +(SdkBaseInfo.getServicePhone(activity.getBaseContext())==null?"":SdkBaseInfo.getServicePhone(activity.getBaseContext())+",") +  activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_end"))  ;
                               
        SmsDialogHelper.showPaySuccessDialog(activity, messageText,payType);
            }
        }
        return flag;

    }
}
