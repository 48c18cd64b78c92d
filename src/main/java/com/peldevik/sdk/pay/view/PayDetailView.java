/*
 * Payment detail screen. It routes clicks on the confirm button and the amount image to its own
 * handler and creates the PayResultHandler that receives the payment page's result. It also holds
 * the order and orderId that PayOrderTask writes and PayResultHandler reads.
 */
package com.peldevik.sdk.pay.view;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 支付页面
 */
public class PayDetailView extends com.peldevik.sdk.pay.common.views.PayDetailView implements
        OnClickListener {

    /**
     * Rebuilt by PayOrderTask on each confirm, and later handed to the status poller.
     */
    PayRequest order;
    Handler resultHandler;
    /**
     * Set only when a reply's ChargeResponse parses; otherwise the previous value stays.
     */
    String orderId;

    public PayDetailView(PayActivity payactivity, int callbackId) {
        super(payactivity, callbackId);
        resultHandler = new PayResultHandler(this);
    }

    @Override
    public void initData() {
        initViews();
    }

    public void initViews() {
        confirmButton.setOnClickListener(this);
        chargeMoneyImage.setOnClickListener(this);
    }


    public void onClick(View v) {
        int payDetailConfirm = ResUtil.getId(payActivity, "slyx_paydetail_confirm");
        // The blocking dialog is shown only after checkAmount passes, and PayOrderTask dismisses
        // it when the reply arrives.
        if (v.getId() == payDetailConfirm) {
            if (checkAmount()) {
                dialog = LoadingDialog.showBlockingDialog(payActivity);
                new PayOrderTask(this).execute();
            }
        } else {
            // A view other than the charge-money image is ignored.
            if (v.getId() != ResUtil.getId(payActivity, "slyx_pay_chargemoney"))
                return;
            showAmountDialog();
        }
    }


}
