/*
 * Card version of order creation. It builds a PayRequest from the owner's cpPayment and chargeItem
 * and a ChargeRequest carrying the card number and password, then asks the server for an order in
 * the background. On success it records the order token and starts CardOrderThread with the
 * returned card pay URL. Otherwise it closes loadingDialog and toasts a message.
 */
package com.peldevik.sdk.pay.card;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.utils.ResUtil;

class CardOrderTask extends BackgroundTask {

	final CardPayView owner;

	public CardOrderTask(CardPayView owner) {
		this.owner = owner;
	}

	@Override
	protected void onResult(Object taskResult) {
		handleOrderResult((String) taskResult);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return buildOrder();
	}

	@Override
	public Activity getActivity() {
		return owner.payActivity;
	}

	/** 构建要用的支付参数 */
	protected String buildOrder() {
		if (owner.payRequest != null) {
			// A new PayRequest per run; CardResultRunnable later passes it to PayStatusPoller.
			owner.payRequest = null;
		}
		owner.payRequest = new PayRequest();
		owner.payRequest.setExtraInfo(owner.cpPayment.getCallbackInfo());
		owner.payRequest.setPayType(owner.chargeItem.getPaymentId());
		owner.payRequest.setAppId(owner.cpPayment.getServerId());
		owner.payRequest.setUserId(owner.cpPayment.getRoleId());
		owner.payRequest.setProductName(owner.cpPayment.getPropsId());
		owner.payRequest.setProductDesc(owner.cpPayment.getServerName());
		// The amount text has already passed isShortPositiveNumber in CardPayView.initViews.
		Double money = Double.valueOf(owner.getMoneyText());
		owner.payRequest.setAmount(money);
		owner.payRequest.setCpChannel(owner.cpPayment.getSdkVersion());

		// The card number goes into the serverId field and the password into roleId, and
		// getChargeOrderWithChannel receives them alongside payRequest.
		ChargeRequest chargeRequest = new ChargeRequest();
		chargeRequest.setServerId(owner.getCardNumber());
		chargeRequest.setRoleId(owner.getCardPassword());

		Logger.logDebug("获取订单号");
		return LoginApi.getInstance(owner.payActivity).getChargeOrderWithChannel(
				owner.payRequest, chargeRequest);
	}

	/** 抓取到订单号后的逻辑处理 */
	protected void handleOrderResult(String result) {
		// The default message, kept for a blank response, an unparsable ResultInfo, or code 0 with
		// an unparsable ChargeResponse.
		String failMessage = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "slyx_no_netwrok_connected"));
		// Logged before any check, so failed responses appear under the same label.
		Logger.logDebug("获取订单号成功:" + result);
		if (!StringUtils.isBlank(result)) {
			ResultInfo resultinfo = JsonParser.parseObject(ResultInfo.class,
					result);
			if (resultinfo != null) {
				if (resultinfo.resultCode == 0) {
					ChargeResponse payInfo = JsonParser.parseNamedObject(
							ChargeResponse.class, result);
					if (payInfo != null) {
						Logger.logDebug(payInfo);
						// orderId must be set before the thread runs, because CardResultRunnable
						// reads it for the status report.
						owner.orderId = payInfo.getChargeToken();
						Logger.logDebug("提交支付" + payInfo.getCardPayUrl());
						CardOrderThread thread = new CardOrderThread(owner,
								payInfo.getCardPayUrl());
						thread.start();
						// loadingDialog stays open; CardResultRunnable dismisses it after the
						// submission returns.
						return ;
					}
				} else {
					failMessage = resultinfo.resultMessage;
				}
			}
		}
		// This is CardPayView's own loadingDialog field, not the inherited dialog that AlipayView
		// uses.
		LoadingDialog.dismissDialog(owner.loadingDialog);
		PayToast.show(owner.payActivity, failMessage);
	}
}
