/*
 * Payment-detail screen variant whose confirm button checks the amount, shows a blocking dialog
 * and starts WebPayTask, while the amount image opens the amount dialog. It holds the charge
 * token, the request and the WebPayHandler that WebPayTask passes on to the web page activity.
 */
package com.peldevik.sdk.pay.webpay;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

public class WebPayView extends com.peldevik.sdk.pay.common.views.PayDetailView implements 
		  OnClickListener{

	public WebPayView(PayActivity payActivity, int step) {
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
	
	String chargeToken;
	PayRequest payInfo;
	/**
	 * new Handler() binds to the Looper of the thread that builds this view, so handleMessage runs
	 * on that thread.
	 */
	Handler handler = new WebPayHandler(this);

	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (checkAmount()) {
				// The dialog is stored in the base-class field so that WebPayTask can dismiss it.
				this.dialog = LoadingDialog.showBlockingDialog(payActivity);
				WebPayTask task = new WebPayTask(this);
				task.execute();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}
}
