/*
 * Payment-detail screen variant that, on confirm, checks the amount, shows a blocking dialog and
 * runs PayDetailTask, which fills payInfo and chargeToken. onPayResult turns the plugin's status
 * string into a ChargeResultInfo. On success it calls the activity callback, otherwise it shows a
 * failure toast, and in both cases it starts a PayStatusPoller with the stored request and the
 * result.
 */
package com.peldevik.sdk.pay.detail;

import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

public class PayDetailView extends com.peldevik.sdk.pay.common.views.PayDetailView implements OnClickListener {

	public PayDetailView(PayActivity payActivity, int step) {
		super(payActivity, step);
	}
	
	@Override
	public void initData() {
		this.initViews();
	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
		chargeMoneyImage.setOnClickListener(this);
	}

	public void onClick(View view) {
		int id = view.getId();
		// View IDs are resolved by resource name through ResUtil on each click instead of being
		// compared to R constants.
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (checkAmount()) {
				// The dialog is stored in the base-class field so that
				// PayDetailTask.handlePayResponse can dismiss it.
				this.dialog = LoadingDialog.showBlockingDialog(payActivity);
				PayDetailTask task = new PayDetailTask(this);
				task.execute();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}

	public void onPayResult(String status) {
		
		Boolean isSuccess = false;
		ChargeResultInfo chargeResultInfo = new ChargeResultInfo();
		chargeResultInfo.setOrderId(chargeToken);
		chargeResultInfo.setPaymentId(chargeItem.getPaymentId());
		//返回字符串，success代表成功，fail代表失败，cancel代表用户中途取消
		chargeResultInfo.setDesc(status);
		// Matching ignores case. Any status other than the three listed leaves the status code
		// unset, but the description is still recorded.
		if (status.equalsIgnoreCase("success")) {
			isSuccess = true;
			chargeResultInfo.setStatusCode("0");
		} else if (status.equalsIgnoreCase("fail")) {
			chargeResultInfo.setStatusCode("-1");
		} else if (status.equalsIgnoreCase("cancel")) {
			chargeResultInfo.setStatusCode("-1");
		}
		
		if (isSuccess) {
    		PayCallbackInfo callbackInfo = new PayCallbackInfo();
    		callbackInfo.statusCode = 0;
    		// The money text is parsed as an integer here, so it must be whole-number text such as
    		// "30".
    		callbackInfo.money = Integer.parseInt(getMoneyText());
    		callbackInfo.desc = payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_success_des"));
    		payActivity.callback(callbackInfo);
    	} else {
    		showToast(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_fail")));
    	}
		
		// The poller starts for success and failure alike, reporting chargeToken and the last
		// request.
		PayStatusPoller poller = new PayStatusPoller(payActivity, payInfo , chargeResultInfo);
		poller.start();
	}

	/**
	 * Set by PayDetailTask.handlePayResponse. It stays null until a reply with result code 0 is
	 * parsed.
	 */
	String chargeToken;
	/**
	 * Replaced by PayDetailTask.fetchPayList on every confirm.
	 */
	PayRequest payInfo;
}
