/*
 * Builds a charge request from the owning view's payment data and selected charge item, sends it
 * off the UI thread, and then either starts the payment plugin with the returned transaction
 * number or shows an error toast. doInBackground runs fetchPayList, which stores the new request
 * in owner.payInfo, and onResult hands the reply string to handlePayResponse, which records
 * owner.chargeToken. PayDetailView.onPayResult later reads both fields when it reports the
 * outcome.
 */
package com.peldevik.sdk.pay.detail;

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

class PayDetailTask extends BackgroundTask {

	final PayDetailView owner;
	
	public PayDetailTask(PayDetailView _owner) {
		owner = _owner;
	}
	
	protected String fetchPayList() {
		
		// Each run throws away the previous request, so payInfo always matches the most recent
		// confirm click.
		if (owner.payInfo != null) {
			owner.payInfo = null;
		}

		//请求参数
		owner.payInfo = new PayRequest();
		owner.payInfo.setExtraInfo(owner.cpPayment.getCallbackInfo());
		owner.payInfo.setPayType(owner.chargeItem.getPaymentId());
		owner.payInfo.setAppId(owner.cpPayment.getServerId());
		owner.payInfo.setUserId(owner.cpPayment.getRoleId());
		owner.payInfo.setProductName(owner.cpPayment.getPropsId());
		owner.payInfo.setProductDesc(owner.cpPayment.getServerName());
		// Double.parseDouble throws NumberFormatException for empty or non-numeric text. For
		// example, "12" becomes 12.0.
		owner.payInfo.setAmount(Double.parseDouble(owner.getMoneyText()));
		owner.payInfo.setCpChannel(owner.cpPayment.getSdkVersion());
		
		Logger.logDebug("获取支付列表");
		// This network call blocks, so it runs only inside doInBackground. Its raw reply string is
		// what onResult later receives.
		return LoginApi.getInstance(owner.payActivity).getChargeOrder(owner.payInfo);
	}
	
	@Override
	public Activity getActivity() {
		return owner.payActivity;
	}
	
	@Override
	protected void onResult(final Object result) {
		// The cast holds because doInBackground returns the String from fetchPayList.
		handlePayResponse((String) result);
	}
	
	@Override
	protected void onCancelled() {
	}
	
	@Override
	protected Object doInBackground() {
		return fetchPayList();
	}
	
	protected void handlePayResponse(String result) {
		
		// The dialog is closed before any branch, so it goes away whether the payment starts or
		// fails.
		LoadingDialog.dismissDialog(owner.dialog);
		
		// This default message is kept when the reply is blank, cannot be parsed, or has no
		// message of its own.
		String errMsg = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_pay_network_fail"));

		if (!StringUtils.isBlank(result)) {
			
			ResultInfo resultInfo = JsonParser.parseObject(ResultInfo.class, result);
			// Only code 0, together with a parsed response and a non-blank transaction number,
			// launches the plugin and returns without a toast. A reply with code 0 but no number
			// falls through to the error toast.
			if (resultInfo != null && resultInfo.resultCode == 0) {
				ChargeResponse response = JsonParser.parseNamedObject(ChargeResponse.class, result);
				if (response != null) {
					Logger.logDebug(response);
					owner.chargeToken = response.getChargeToken();
					if (!StringUtils.isBlank(response.getUnionPayTn())) {
						PayPluginHelper.startPay(owner.payActivity, response.getUnionPayTn(), "00");
						return ;
					}
				}
				
			}
			
			// A non-empty server message replaces the default network-failure text.
			if (resultInfo != null && resultInfo.resultMessage != null && resultInfo.resultMessage.length() != 0) {
				errMsg = resultInfo.resultMessage;
			}
			
		}
		
		owner.showToast(errMsg);
	}
}
