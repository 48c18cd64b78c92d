/*
 * Message handler that drives the SMS payment flow on messages posted by SmsPayController and its
 * countdown threads. A finish message hides the loading dialog and stops the report and countdown
 * threads. It then calls the pay activity back with the outcome and starts PayStatusPoller with
 * the result. A next message continues sending commands. A step-done message moves the order to
 * step 2 and triggers the server report.
 */
package com.peldevik.sdk.pay.control;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;
import com.peldevik.sdk.utils.ResUtil;

// 短信计费消息处理
class SendHandler extends Handler {

	SendHandler(SmsPayController smsPayController) {
		this.controller = smsPayController;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
		case SmsPayController.MSG_SEND_FINISHED: // 计费流程结束
			// The threads are stopped first so that none of them posts another result or step
			// after this one is handled.
			controller.unregister();

			if (null != controller.lastReportThread) {
	            if (controller.lastReportThread.isAlive()) {
	                Logger.logMessage("lastReportThread destroy");
	                controller.lastReportThread.setActive(false);
	                controller.lastReportThread = null;
	            }
	        }

			if (controller.ctrlThread != null && controller.ctrlThread.isAlive()) {
			    Logger.logMessage("ctrlThread destroy");
				controller.ctrlThread.setActive(false);
				controller.ctrlThread = null;
			}

			if (null != controller.nextThread) {
				if (controller.nextThread.isAlive()) {
					controller.nextThread.setRunning(false);
					controller.nextThread = null;
				}
			}

			// msg.obj carries the result word set by onSendResult: success, fail or unknown.
			Logger.logDebug(msg.obj.toString());
			ChargeResultInfo result = new ChargeResultInfo();  //第三方计费结果
			result.setOrderId(controller.orderId);
			result.setPaymentId(controller.payType);
			String output = msg.obj.toString();
			result.setDesc(output);

			// Success sends status code 0 to the server and calls the activity back with status 0,
			// the order money and the success text.
			if (output.equalsIgnoreCase("success")) {
				result.setStatusCode("0");
				PayCallbackInfo rs = new PayCallbackInfo();
				rs.statusCode = 0;
				rs.money = controller.money;
				rs.desc = controller.payActivity.getResources().getString(
						ResUtil.getStringId(controller.payActivity,
								"cmge_pay_success_des"));
				if (controller.payActivity != null) {
				    //回调设置为成功
					controller.payActivity.callback(rs);
				}
			} else if (output.equalsIgnoreCase("fail")) {
				// Failure uses status code -1. Only pay mode 2 also marks sending finished and
				// calls the fast-pay callback. Every mode shows the failure dialog.
				Logger.logMessage("fail sms result");
				result.setStatusCode("-1");
				if (controller.payMode == 2) {
					controller.sendFinished = true;
					PayCallbackInfo rs = new PayCallbackInfo();
					rs.statusCode = -1;
					rs.money = controller.money;
					rs.desc = controller.payActivity.getResources().getString(
							ResUtil.getStringId(controller.payActivity,
									"cmge_pay_fail"));
					if (controller.payActivity != null) {
					    //回调设置为失败
						controller.payActivity.callbackSmsFastPay(rs);
					}
				}
				
				SmsDialogHelper.showPaySuccessDialog(
						controller.payActivity,
						controller.payActivity
								.getString(ResUtil.getStringId(
										controller.payActivity,
										"cmge_pay_fail_sms_start"))
								+ (SdkBaseInfo.getServicePhone(controller.payActivity
												.getBaseContext()) == null ? ""
										: (SdkBaseInfo.getServicePhone(controller.payActivity
														.getBaseContext()) + "，"))
								+ controller.payActivity.getString(ResUtil
										.getStringId(controller.payActivity,
												"cmge_pay_fail_sms_end")),
						controller.payMode);
			} else if (output.equalsIgnoreCase("unknown")) {
                // An unknown result, as posted after a DelayedReportThread timeout, sends -100 to
                // the server but still calls the activity back with status 0 and the success text.
                Logger.logMessage("unknown sms result");
                
                // Any word other than the three matched leaves the status code unset.
                result.setStatusCode("-100");
                PayCallbackInfo rs = new PayCallbackInfo();
                rs.statusCode = 0;
                rs.money = controller.money;
                rs.desc = controller.payActivity.getResources().getString(
                        ResUtil.getStringId(controller.payActivity,
                                "cmge_pay_success_des"));
                if (controller.payActivity != null) {
                    //回调设置为成功
                    controller.payActivity.callback(rs);
                }
            }

			// 向服务器上报计费结果
			new PayStatusPoller(controller.payActivity, controller.payOrder,
					result, controller.smsResult).start();
			break;

		case SmsPayController.MSG_SEND_NEXT: // 发送下一条指令
			// Sends only while autoRetry is false. onSendResult sets it to true, so countdown
			// messages that arrive after a final result do nothing.
			if (false == controller.smsInfo.autoRetry) {
				controller.sendMultiSms(controller.payActivity,
						controller.handler, controller.smsInfo,
						controller.smsCmds);
			}
			break;

		case SmsPayController.MSG_STEP_DONE:
			 // Mode 1 means the first batch of commands is done. Switching to 2 first means a
			 // repeated MSG_STEP_DONE cannot start a second report.
			 if (1 == controller.smsInfo.mode) {
				controller.smsInfo.mode = 2;
				controller.requestOrder();
			}
			break;

		default:
			break;
		}
	}

	final SmsPayController controller;
}
