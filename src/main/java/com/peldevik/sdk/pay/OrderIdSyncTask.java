/*
 * Requests an order off the main thread: doInBackground builds a PayRequest from the activity's
 * cppayment and the chosen TelecomPayInfo and sends it through LoginApi.yysCharge. onResult then
 * passes the response to handleOrderIdResponse, which dismisses the activity's current dialog. On
 * failure it shows a toast and, if finishOnError is set, backs out, which reports a failed
 * payment.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeSimpleResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.utils.ResUtil;

class OrderIdSyncTask extends BackgroundTask {
	final PayActivity activity;
	final int payType;
	final TelecomPayInfo propsEntry;
	/**
	 * When true, an error response or a null response ends the activity through onBackPressed.
	 */
	final boolean finishOnError;

	OrderIdSyncTask(PayActivity act, int type, TelecomPayInfo entry, boolean exitOnError) {
		activity = act;
		payType = type;
		propsEntry = entry;
		finishOnError = exitOnError;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	PayRequest request = null;

	protected ChargeSimpleResponse requestOrderId() {
		// Fields are mapped across names: appId takes the server id, userId the role id,
		// productName the props id, productDesc the server name, and cpChannel the yunwa extra
		// (100 from the single-title start, else 0).
		request = new PayRequest();
		request.setExtraInfo(activity.cppayment.getCallbackInfo());
		request.setPayType(payType);
		request.setAppId(activity.cppayment.getServerId());
		request.setUserId(activity.cppayment.getRoleId());
		request.setProductName(activity.cppayment.getPropsId());
		request.setProductDesc(activity.cppayment.getServerName());
		request.setAmount(propsEntry.money);
		request.setCpChannel(activity.cppayment.getSdkVersion());
		ChargeSimpleResponse res = LoginApi.getInstance(activity.mContext).yysCharge(
				request, propsEntry);
		return res;
	}

	protected void handleOrderIdResponse(ChargeSimpleResponse res) {
		LoadingDialog.dismissDialog(activity.dialog);
		if (res != null) {
			if (res.resultCode == 0) {
				String token = res.chargeToken;
				// 拿到订单号后此处不再做处理
				if (token != null && !"".equals(token) && payType != 25
						&& payType != 26 && payType == 28) {
				}
			} else if (res.resultMessage != null && !"".equals(res.resultMessage)) {
				// A non-zero code with a null or empty message shows nothing and leaves the
				// activity open.
				activity.showToastMsg(res.resultMessage);
				if (finishOnError) {
					activity.onBackPressed();
				}
			}
		} else {
			// A null response is shown as the network error text.
			activity.showToastMsg(ResourceUtils.getStringRes(activity.mContext,
					ResUtil.getStringId(activity.mContext, "slyx_netwrok_error")));
			if (finishOnError) {
				activity.onBackPressed();
			}
		}
	}

	@Override
	protected void onCancelled() {
		Logger.logError("Getting orderid cancelled.");
	}

	@Override
	protected void onResult(Object result) {
		handleOrderIdResponse((ChargeSimpleResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return requestOrderId();
	}
}
