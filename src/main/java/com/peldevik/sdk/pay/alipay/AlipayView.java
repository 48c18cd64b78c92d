/*
 * Alipay payment page. Confirm validates the amount, shows a blocking dialog and starts an
 * OrderTask; the amount image opens the amount picker. payRequest, orderId and handler are
 * package-visible because OrderTask, AlipayThread and AlipayHandler read and write them.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Handler;
import android.view.View;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 支付宝支付页面
 */
public class AlipayView extends PayDetailView implements View.OnClickListener {
	
	// 支付宝支付结果消息
	private static final int MSG_PAY_RESULT = 1;
	// 支付请求信息
	PayRequest payRequest;
	// 充值订单号
	String orderId;
	// 消息处理句柄
	Handler handler = new AlipayHandler(this);
	// 获取订单号任务
	private OrderTask payTask;
	
	/** 支付宝充值页面 */
	public AlipayView(PayActivity activity, int type) {
		super(activity, type);
	}

	@Override
	public void initData() {
		initViews();
	}

	public void initViews() {
		this.confirmButton.setOnClickListener(this);
		this.chargeMoneyImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// View ids are looked up by resource name at runtime, so they are compared with if/else
		// rather than a switch on constants.
		if(id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (!this.checkAmount()) {
				return;
			}

			// Kept in the inherited dialog field, which OrderTask dismisses on failure and
			// AlipayThread dismisses before paying.
			dialog = LoadingDialog.showBlockingDialog(payActivity);
				payTask = new OrderTask(AlipayView.this);
				payTask.execute();
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			this.showAmountDialog();
		}
	}

}
