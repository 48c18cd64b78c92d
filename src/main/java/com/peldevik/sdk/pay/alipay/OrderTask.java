/*
 * Builds a PayRequest from the owner's cpPayment and chargeItem and asks the server for a charge
 * order in the background. On a good response it stores the order token and starts AlipayThread.
 * On any other response it closes the dialog and shows a message.
 */
package com.peldevik.sdk.pay.alipay;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

class OrderTask  extends BackgroundTask{
	final AlipayView owner;

	public OrderTask(AlipayView owner) {
		this.owner = owner;
	}

	@Override
	public Activity getActivity() {
		return owner.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		handleOrderResult((String) result);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return buildOrder();
	}

	protected String buildOrder(){
		// Each run replaces owner.payRequest, so AlipayHandler later reports the request for this
		// order, not an earlier one.
		if(owner.payRequest != null)
			owner.payRequest = null;
		owner.payRequest = new PayRequest();
		owner.payRequest.setExtraInfo(owner.cpPayment.getCallbackInfo());
		owner.payRequest.setPayType(owner.chargeItem.getPaymentId());
		owner.payRequest.setAppId(owner.cpPayment.getServerId());
		owner.payRequest.setUserId(owner.cpPayment.getRoleId());
		owner.payRequest.setProductName(owner.cpPayment.getPropsId());
		owner.payRequest.setProductDesc(owner.cpPayment.getServerName());
		// The text was checked by checkAmount before the task started. "30" becomes 30.0.
		Double money = Double.valueOf(owner.getMoneyText());
		owner.payRequest.setAmount(money);
		owner.payRequest.setCpChannel(owner.cpPayment.getSdkVersion());
		// 获取订单号
		Logger.logDebug("获取订单号");

		return LoginApi.getInstance(owner.payActivity).getChargeOrder(owner.payRequest);
	}

	protected void handleOrderResult(String result) {
		// Used when the response is blank or cannot be parsed.
		String failReason = owner.payActivity.getResources().getString(ResUtil.getStringId(owner.payActivity, "cmge_pay_pay_network_fail"));
		if (!StringUtils.isBlank(result)) {
			ResultInfo resultInfo = JsonParser.parseObject(ResultInfo.class, result);
			if (resultInfo != null && resultInfo.resultCode == 0) {
				ChargeResponse payInfo = JsonParser.parseNamedObject(ChargeResponse.class, result);
				if (payInfo != null) {
					Logger.logDebug(payInfo);
					// orderId is set before the thread starts so that AlipayHandler can put it in
					// the status report.
					owner.orderId = payInfo.getChargeToken();
					AlipayThread thread = new AlipayThread(owner, payInfo);
					thread.start();
					// The loading dialog stays open here; AlipayThread dismisses it before calling
					// the SDK.
					return ;
				}
			}
			// Any non-empty server message replaces the default, including when resultCode was 0
			// but ChargeResponse failed to parse.
			if (resultInfo != null && resultInfo.resultMessage != null && resultInfo.resultMessage.length() != 0) {
				failReason = resultInfo.resultMessage;
			}
		}
		LoadingDialog.dismissDialog(owner.dialog);
		owner.showToast(failReason);
	}
}
