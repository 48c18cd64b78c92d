/*
 * Handles the payment page's result message, whose obj text is compared case-insensitively with
 * "success". A ChargeResultInfo is built from the view's orderId, the charge item's payment id and
 * that text. Success sends a status 0 callback with the entered amount, and failure shows a toast.
 * Both paths then start a PayStatusPoller with the view's order.
 */
package com.peldevik.sdk.pay.view;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.utils.ResUtil;

/**
 * handles the payment result message
 */
class PayResultHandler extends Handler {

    final PayDetailView owner;

    PayResultHandler(PayDetailView PayDetailView1) {
        super();
        owner = PayDetailView1;
    }

    public void handleMessage(Message payResultMessage) {

        // obj must be non-null, since toString is called on it here and again below.
        Logger.logDebug((Object) payResultMessage.obj.toString());
        ChargeResultInfo resultInfo = new ChargeResultInfo();
        resultInfo.setOrderId(owner.orderId);
        resultInfo.setPaymentId(owner.chargeItem.getPaymentId());
        String payResult = payResultMessage.obj.toString();
        resultInfo.setDesc(payResult);

        if (payResult.equalsIgnoreCase("success")) {
            resultInfo.setStatusCode("0");
            PayCallbackInfo callbackInfo = new PayCallbackInfo();
            callbackInfo.statusCode = 0;
            // The amount is parsed as an int: "30" gives 30, while "30.5" throws
            // NumberFormatException, even though PayOrderTask accepted it with parseDouble.
            callbackInfo.money = Integer.parseInt(owner.getMoneyText());
            callbackInfo.desc =owner.payActivity.getResources().getString(
                    ResUtil.getStringId(owner.payActivity, "cmge_pay_success_des")
            );
            owner.payActivity.callback(callbackInfo);
        } else {
            resultInfo.setStatusCode("-1");
            owner.showToast(owner.payActivity.getResources().getString(ResUtil.getStringId(
                    owner.payActivity,
                    "cmge_pay_fail"
            )));
        }
        // The poller starts on both paths, with status code "0" after success or "-1" after
        // failure.
        new PayStatusPoller(owner.payActivity, owner.order, resultInfo).start();
    }
}
