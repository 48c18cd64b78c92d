/*
 * Runs on CardPayView's handler after CardOrderThread has fetched the card pay URL. It dismisses
 * the loading dialog and reads the returned lines for an r1_Code value. It reports the outcome
 * through PayStatusPoller and sends either a success callback to PayActivity or a failure toast.
 */
package com.peldevik.sdk.pay.card;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

class CardResultRunnable implements Runnable {

	final List results;
	final CardOrderThread task;

	CardResultRunnable(CardOrderThread task, final List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		// Dismissed first, so the dialog closes whatever the outcome.
		LoadingDialog.dismissDialog(task.owner.loadingDialog);
		ChargeResultInfo info = new ChargeResultInfo();
		info.setOrderId(task.owner.orderId);
		info.setPaymentId(task.owner.chargeItem.getPaymentId());
		String errCode = "-1";
		String errMsg = null;
		// The lines are joined through List.toString, giving "[line1, line2]". The code is the
		// text between "r1_Code=" and the next comma. For example, ["r1_Code=1", "x"] becomes
		// "[r1_Code=1, x]" and yields "1".
		if (results != null && results.size() > 0) {
			Logger.logDebug("提交支付成功:" + results.toString());
			errMsg = results.toString();
			info.setDesc(errMsg);
			errCode = StringUtils.substringBetween(errMsg, "r1_Code=", ",");
			info.setResultCode(errCode);
			// Only "1" counts as success with status "0". Any other value, including null, is
			// reported as "-1" with a toast.
			if ("1".equals(errCode)) {
				info.setStatusCode("0");
				// 提交卡充值成功，回调
				PayCallbackInfo callbackInfo = new PayCallbackInfo();
				callbackInfo.statusCode = 0;
				callbackInfo.money = Integer.parseInt(task.owner.getMoneyText());
				callbackInfo.desc = task.owner.payActivity.getResources().getString(ResUtil.getStringId(task.owner.payActivity, "cmge_pay_success_des"));
				task.owner.payActivity.callback(callbackInfo);
			} else {
				info.setStatusCode("-1");
				PayToast.show(task.owner.payActivity, task.owner.payActivity.getResources()
						.getString(ResUtil.getStringId(task.owner.payActivity,"slyx_pay_card_sumit_fail")));
			}
		} else {
			// A null or empty list, which is also what a request that threw gives, is reported as
			// "-1". errMsg is still null here.
			Logger.logDebug("提交支付成功:" + errMsg);
			info.setStatusCode("-1");
			PayToast.show(task.owner.payActivity, task.owner.payActivity
					.getResources().getString(
							ResUtil.getStringId(task.owner.payActivity,
									"slyx_pay_card_sumit_fail")));
		}

		// Started for all three outcomes, using the payRequest built by CardOrderTask.
		new PayStatusPoller(task.owner.payActivity, task.owner.payRequest, info).start();
	}
}
