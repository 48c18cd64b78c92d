/*
 * Runs the charge flow for the detail view. requestCharge builds a PayRequest from the view's
 * purchase data and asks the server for trade details. handleChargeResult then gets that reply,
 * closes the loading dialog, and either shows an error toast or signs the trade and starts the
 * WePay payment. It writes the view's payRequest and orderId, which onPayResult later uses for the
 * result report.
 */
package com.peldevik.sdk.pay.jd;

import android.app.Activity;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;
import com.wangyin.wepay.WePay;

import java.util.Arrays;
import java.util.List;

import android.util.Base64;

import wangyin.app.server.util.SignUtil;

class ChargeTask extends BackgroundTask {
	final JdPayDetailView view;

	public ChargeTask(JdPayDetailView view) {
		this.view = view;
	}

	@Override
	protected Object doInBackground() {
		JdChargeResponse response = requestCharge();
		return response;
	}

	@Override
	public Activity getActivity() {
		return view.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		handleChargeResult((JdChargeResponse) result);
	}

	@Override
	protected void onCancelled() {
	}

	/**
	 * 构造支付请求，向服务器获取京东支付需要的信息
	 */
	protected JdChargeResponse requestCharge() {
		if (view.payRequest != null) {
			view.payRequest = null;
		}
		// A fresh request is built on every charge, and the view keeps it for the later result
		// report.
		view.payRequest = new PayRequest();
		view.payRequest.setExtraInfo(view.cpPayment.getCallbackInfo());
		view.payRequest.setPayType(view.chargeItem.getPaymentId());
		// The purchase's server id, role id, props id and server name fill the request's app id,
		// user id, product name and product description.
		view.payRequest.setAppId(view.cpPayment.getServerId());
		view.payRequest.setUserId(view.cpPayment.getRoleId());
		view.payRequest.setProductName(view.cpPayment.getPropsId());
		view.payRequest.setProductDesc(view.cpPayment.getServerName());
		// The money text must be numeric: "6" gives 6.0, and anything else makes parseDouble
		// throw.
		view.payRequest.setAmount(Double.parseDouble(view.getMoneyText()));
		view.payRequest.setCpChannel(view.cpPayment.getSdkVersion());
		return LoginApi.getInstance(view.payActivity).jinDongCharge(view.payRequest);
	}

	/**
	 * 处理服务器返回的支付信息，签名后调用SDK完成支付
	 */
	protected void handleChargeResult(JdChargeResponse response) {
		LoadingDialog.dismissDialog(view.dialog);

		String errorMsg = view.payActivity.getResources().getString(ResUtil.getStringId(view.payActivity, "cmge_pay_pay_network_fail"));

		// With a null reply or a non-zero result code, the server's message is shown when it is
		// non-empty; otherwise the network-failure string is shown.
		if (response == null || response.resultCode != 0) {
			if (response != null && response.resultMessage != null && response.resultMessage.length() != 0) {
				errorMsg = response.resultMessage;
			}
			view.showToast(errorMsg);
			return;
		}
		// orderId is stored before payment starts so the result report can name this order.
		view.orderId = response.chargeId;
		if (null != response.tradeInfo) {
			// 使用上次支付成功时保存的token
			String token = DeviceIdentity.readFromPrefs(view.activity, "JD_PAY_TOKEN");
			// An empty or missing saved token keeps the one the server sent.
			if (null != token && !token.equals("")) {
				response.tradeInfo.token = token;
			}
			// 对TradeInfo签名，并以base64编码写入merchantSign
			List<String> ignoredFieldNames = Arrays.asList(new String[] { "merchantSign", "serialVersionUID" });
			String signString;
			try {
				// If signing throws, merchantSign keeps whatever the server sent, and payment
				// still starts.
				signString = SignUtil.signString(response.tradeInfo, ignoredFieldNames);
				String sign = Base64.encodeToString(SignUtil.sign(signString.getBytes("UTF-8"),
						response.signKey), Base64.DEFAULT);
				response.tradeInfo.merchantSign = sign;
			} catch (Exception e) {
			}
			WePay.pay(view.payActivity, response.tradeInfo, 20000);
			return;
		}
		if (response.resultMessage != null && response.resultMessage.length() != 0) {
			errorMsg = response.resultMessage;
		}
		view.showToast(errorMsg);
	}
}
