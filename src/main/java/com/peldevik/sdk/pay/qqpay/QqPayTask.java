/*
 * Requests a charge order off the main thread and hands the result to the QQ client.
 * doInBackground builds a PayRequest from the panel's payment and the amount, stores it on both
 * panel and activity, and fetches the order through LoginApi. onResult dismisses the loading
 * dialog; on a success code with parseable wallet parameters that pass checkParams, it fills a
 * PayApi and executes it. Every other outcome ends in a toast.
 */
package com.peldevik.sdk.pay.qqpay;

import android.app.Activity;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * 获取QQ钱包支付订单并启动QQ钱包支付
 * 
 */
class QqPayTask extends BackgroundTask {
	QqPayTask(QqPayPanel owner, double Amount) {
		this.panel = owner;
		this.amount = Amount;
	}

	final double amount;

	final QqPayPanel panel;

	@Override
	public Activity getActivity() {
		return this.panel.activity;
	}

	protected String requestOrder() {
		// Any earlier request is replaced by a new one, so no field carries over between attempts.
		if (panel.payRequest != null) {
			panel.payRequest = null;
		}
		panel.payRequest = new PayRequest();
		panel.payRequest.setExtraInfo(panel.payment.getCallbackInfo());
		// Payment fields map to request fields under different names: the server id is sent as app
		// id and the role id as user id.
		panel.payRequest.setPayType(panel.chargeId);
		panel.payRequest.setAppId(panel.payment.getServerId());
		panel.payRequest.setUserId(panel.payment.getRoleId());
		panel.payRequest.setProductName(panel.payment.getPropsId());
		panel.payRequest.setProductDesc(panel.payment.getServerName());
		panel.payRequest.setCpChannel(panel.payment.getSdkVersion());
		
		panel.payRequest.setAmount(amount);
		panel.activity.qqPay = panel.payRequest;
		
		return LoginApi.getInstance(this.panel.activity).getChargeOrder(panel.payRequest);
	}

	protected void handleResponse(String response) {
		LoadingDialog.dismissDialog(this.panel.loadingDialog); // 关闭正在充值中
		String msg = this.panel.activity.getResources().getString(ResUtil.getStringId(panel.activity, "cmge_pay_pay_network_fail"));
		ResultInfo resultInfo;
		ChargeResponse chargeResponse;
		// msg starts as the network failure text, and a blank response shows it unchanged.
		if ((!StringUtils.isBlank(response))) {
			resultInfo = JsonParser.parseObject(ResultInfo.class, response); // 解析响应码
			// resultCode 0 marks success; only then is the charge response parsed.
			if ((resultInfo != null) && (resultInfo.resultCode == 0)) {
				chargeResponse = JsonParser.parseNamedObject(ChargeResponse.class, response);
				// The wallet parameters come from the charge response's pay status, read with the
				// short keys a to i. Without them control falls through to the error message.
				PayConfig config = chargeResponse == null ? null
						: JsonParser.parseObject(PayConfig.class, chargeResponse.getQqPayConfig());
				if (config != null) {
					Logger.logDebug(chargeResponse);
					panel.activity.qqOrderId = chargeResponse.getChargeToken();
					
					PayApi payApi = new PayApi();
					payApi.appId = panel.activity.qqAppId;
					payApi.serialNumber = chargeResponse.getChargeToken();
					// The callback scheme is "qwallet" followed by the app id: app id 123 gives
					// qwallet123.
					payApi.callbackScheme = "qwallet" + panel.activity.qqAppId;
					payApi.tokenId = config.tokenId;
					payApi.pubAcc = config.pubAcc;
					payApi.pubAccHint = config.pubAccHint;
					payApi.nonce = config.nonce;
					payApi.timeStamp = config.timeStamp;
					payApi.bargainorId = config.bargainorId;
					payApi.sig = config.sig;
					payApi.sigType = config.sigType;
					
					// Only parameters that pass checkParams reach the QQ client; otherwise control
					// falls through to the message below.
					if (payApi.checkParams()) {
						Logger.logMessage("param is right!");
						panel.openApi.execApi(payApi);
						return;
					}
				}
			}
			// A non-empty server message replaces the default text; this also happens for success
			// codes whose wallet parameters were missing or rejected.
			if ((resultInfo != null) && (resultInfo.resultMessage != null) && (resultInfo.resultMessage.length() != 0)) {
				msg = resultInfo.resultMessage;
			}
		}
		this.panel.showMessage(msg);
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onResult(Object result) {
		// requestOrder returns a String, so the cast matches what doInBackground produced.
		handleResponse((String) result);
	}

	@Override
	protected Object doInBackground() {
		return requestOrder();
	}
}
