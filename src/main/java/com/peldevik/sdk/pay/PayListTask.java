/*
 * Fetches the payment methods for the activity's chargeStyle in the background and then either
 * installs them on PayActivity or reports a failure. doInBackground calls fetchPayList, and the
 * string it returns reaches handleResult through onResult. The task reads mContext, chargeStyle,
 * dialog and isCancelDialog from the activity. It writes helpInfo, chargeLists, qqAppId and
 * openApi back to it before calling success, success_fast_pay_first or fail.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeStyleResponse;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * 获取充值列表的网络任务
 */
class PayListTask extends BackgroundTask {

	/**
	 * The shared PayActivity; it supplies the request inputs and receives every parsed result.
	 */
	final PayActivity activity;

	PayListTask(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onResult(Object taskResult) {
		handleResult((String) taskResult);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	public Activity getActivity() {
		return this.activity;
	}

	@Override
	protected Object doInBackground() {
		return fetchPayList();
	}

	/** 获取充值列表数据 */
	protected String fetchPayList() {
		Logger.logDebug("获取支付列表");
		return LoginApi
				.getInstance(activity.mContext)
				.getPayList(activity.chargeStyle);
	}

	/** 获取到充值列表后，更新UI或提示失败 */
	protected void handleResult(String result) {
		// Dismissed first so the loading dialog closes on every path, including the cancelled one
		// below.
		LoadingDialog.dismissDialog(activity.dialog);
		
		// A cancelled dialog drops the result: neither success nor fail is called.
		if (activity.isCancelDialog) {
			return;
		}
		// The default failure text, kept unless the server returns a non-zero code with a message.
		StringBuffer failReason = new StringBuffer(activity.mContext
				.getResources().getString(
						ResUtil.getStringId(activity.mContext,
								"slyx_pay_paylist_fail")));
		if (!StringUtils.isBlank(result)) {
			ResultInfo resultInfo = JsonParser.parseObject(ResultInfo.class,
					result);
			// Only resultCode 0 goes on to parse ChargeStyleResponse, which is read from the same
			// response string.
			if (resultInfo != null && resultInfo.resultCode == 0) {
				ChargeStyleResponse chargeStyleResponse = JsonParser
						.parseNamedObject(ChargeStyleResponse.class, result);
				if (chargeStyleResponse != null
						&& !StringUtils.isBlank(chargeStyleResponse
								.getChargeLists())) {
					activity.helpInfo = chargeStyleResponse.getHelpInfo();
					Logger.logDebug(chargeStyleResponse.getChargeLists());

					PaymentListResp[] chargeArrayObj = JsonParser.parseArray(
							PaymentListResp.class,
							chargeStyleResponse.getChargeLists());
					// 不同的充值样式重新定义过滤
					chargeArrayObj = activity
							.getSupportChargeLists(chargeArrayObj);
					// If getSupportChargeLists leaves nothing, control falls through to the
					// failure handling below.
					if (chargeArrayObj != null && chargeArrayObj.length != 0 && activity != null) {
						activity.chargeLists = chargeArrayObj;
						// Every entry is checked, so if several entries carry payment id 70, each
						// one rebuilds openApi and the last one's trade number stays in qqAppId.
						for (int i = 0; i < chargeArrayObj.length; i++) {
							// 支付方式 70 需要初始化 QQ OpenApi
							if (70 == chargeArrayObj[i].getPaymentId()) {
								activity.qqAppId = chargeArrayObj[i].getTradeNo();
								activity.openApi = OpenApiFactory.getInstance(activity,
										activity.qqAppId);
								activity.openApi.handleIntent(activity.getIntent(), activity);
							}
						}
						// Type 2 selects the fast-pay-first success path; every other type uses
						// success().
						if (activity.type == 2) {
							activity.success_fast_pay_first();
						} else {
							activity.success();
						}
						return;
					}
				}
			}

			// A response with resultCode 0 whose charge list is blank or filtered empty keeps the
			// default text.
			if (resultInfo != null && resultInfo.resultCode != 0
					&& resultInfo.resultMessage != null
					&& resultInfo.resultMessage.length() != 0) {
				failReason.delete(0, failReason.length());
				failReason.append(resultInfo.resultMessage);
			}
		}
		activity.fail(failReason.toString());
	}
}
