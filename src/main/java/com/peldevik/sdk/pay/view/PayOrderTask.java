/*
 * Non-SMS order flow. It builds a PayRequest from the game payment data, the charge item's payment
 * id and the entered amount, then sends it to the server. On reply it dismisses the loading
 * dialog. With resultCode 0 and a non-blank pay type string from ChargeResponse, that string is
 * opened as the page in WebViewActivity, wired to the view's result handler. Every other outcome
 * ends in a toast, which uses the server's message when it is non-empty and the network-failure
 * text otherwise.
 */
package com.peldevik.sdk.pay.view;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.WebViewActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

/**
 * build payment order task
 */
class PayOrderTask extends BackgroundTask {

    final PayDetailView owner;

    public PayOrderTask(PayDetailView PayDetailView1) {
        super();
        this.owner = PayDetailView1;
    }

    /**
     * The view's order is replaced on each run; PayResultHandler later passes it to the poller.
     */
    protected String buildOrderRequest() {
        if (owner.order != null) {
            owner.order = null;
        }
        owner.order = new PayRequest();
        owner.order.setExtraInfo(owner.cpPayment.getCallbackInfo());
        owner.order.setPayType(owner.chargeItem.getPaymentId());
        owner.order.setAppId(owner.cpPayment.getServerId());
        owner.order.setUserId(owner.cpPayment.getRoleId());
        owner.order.setProductName(owner.cpPayment.getPropsId());
        owner.order.setProductDesc(owner.cpPayment.getServerName());
        // Amount text such as "30" becomes 30.0, while text that is not a number throws
        // NumberFormatException.
        owner.order.setAmount(Double.parseDouble(owner.getMoneyText()));
        owner.order.setCpChannel(owner.cpPayment.getSdkVersion());
        Logger.logDebug((Object) "获取支付列表");
        return LoginApi.getInstance(owner.payActivity).getChargeOrder(owner.order);
    }

    @Override
    public Activity getActivity() {
        return owner.payActivity;
    }

    protected void handleOrderResponse(String paymentItem) {
        // Dismissing first means every branch below leaves the screen unblocked.
        LoadingDialog.dismissDialog(owner.dialog);
        String failMessage = owner.payActivity.getResources().getString(ResUtil.getStringId(
                owner.payActivity,
                "cmge_pay_pay_network_fail"
        ));

        // A blank reply always shows the generic network-failure text.
        if (StringUtils.isBlank(paymentItem)) {
            owner.showToast(failMessage);
            return;
        }

        ResultInfo result = JsonParser.parseObject(
                ResultInfo.class,
                paymentItem
        );
        // When the result is missing or the code is non-zero, the server's resultMessage is shown if
        // it is non-empty. Otherwise the generic network failure text is shown.
        if (result == null || result.resultCode != 0) {
            if (result != null && result.resultMessage != null) {
                if (result.resultMessage.length() != 0) {
                    failMessage = result.resultMessage;
                }
            }
            owner.showToast(failMessage);
            return;
        }

        ChargeResponse response = JsonParser.parseNamedObject(
                ChargeResponse.class,
                paymentItem
        );

        if (response != null) {
            Logger.logDebug(response);
            // orderId is updated before the page opens, so PayResultHandler reports this order.
            owner.orderId = response.getChargeToken();
            String payUrl = response.getPayType();
            if (!StringUtils.isBlank(payUrl)) {
                // Request code 1 and the view's result handler go to the payment page, together
                // with the payment title.
                WebViewActivity.start(
                        owner.payActivity,
                        owner.resultHandler,
                        1,
                        payUrl,
                        owner.cpPayment.getTitle()
                );
                return;
            }
        }

        // Reached when resultCode is 0 but ChargeResponse did not parse or its pay type is blank.
        // The message is chosen as in the failure branch above.
        if (result != null && result.resultMessage != null) {
            if (result.resultMessage.length() != 0) {
                failMessage = result.resultMessage;
            }
        }
        owner.showToast(failMessage);
    }


    @Override
    protected Object doInBackground() {
        return buildOrderRequest();
    }

    @Override
    protected void onResult(Object result) {
        // Casts back the String, or null, that doInBackground returned.
        handleOrderResponse((String) result);
    }

    @Override
    protected void onCancelled() {
    }
}
