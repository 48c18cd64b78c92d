/*
 * Asks the server for a charge order for the selected SMS item, then decides how to send the
 * payment SMS. buildPayRequest runs from doInBackground: it clears the controller's previous
 * order, SMS result, command list and orderId, then fills a new PayRequest and an SmsPayInfo and
 * posts them. handleResponse receives the reply through onResult. It parses the reply, records the
 * charge token as orderId, replaces the control thread and dispatches on the item's command type
 * to single or multi SMS sending. Missing data ends in a failure dialog. All state lives on the
 * shared SmsPayController host.
 */
package com.peldevik.sdk.pay.control;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;
import com.peldevik.sdk.pay.sms.entity.SmsSender;
import com.peldevik.sdk.utils.ResUtil;

/**
 * build payment request task
 */
class PayRequestTask extends BackgroundTask {

    /**
     * Controller whose fields this task reads (payment data, selected item, amount) and overwrites
     * (order, SMS result, command list, orderId, threads).
     */
    final SmsPayController host;

    PayRequestTask(SmsPayController smsPayController) {
        super();
        host = smsPayController;
    }

    @Override
    public Activity getActivity() {
        // The same activity is used for every dialog, toast and string lookup in this task.
        return host.payActivity;
    }

    protected String buildPayRequest() {
        // Clearing these first means a failed request leaves no earlier order, SMS result or
        // command list for handleResponse or the senders to pick up.
        if (host.smsCmds != null) {
            host.smsCmds = null;
        }
        if (host.payOrder != null) {
            host.payOrder = null;
        }
        if (host.smsResult != null) {
            host.smsResult = null;
        }
        // orderId is set again only when the reply's ChargeResponse parses.
        host.orderId = null;
        host.payOrder = new PayRequest();
        host.payOrder.setExtraInfo(host.cpPayment.getCallbackInfo());
        // 17 is also the pay type passed to sendSingleSms below, so the two should stay equal.
        host.payOrder.setPayType(17);
        // Fields map across names: appId from getServerId, userId from getRoleId, productName from
        // getPropsId, productDesc from getServerName, cpChannel from getSdkVersion.
        host.payOrder.setAppId(host.cpPayment.getServerId());
        host.payOrder.setUserId(host.cpPayment.getRoleId());
        host.payOrder.setProductName(host.cpPayment.getPropsId());
        host.payOrder.setProductDesc(host.cpPayment.getServerName());
        host.payOrder.setCpChannel(host.cpPayment.getSdkVersion());
        host.payOrder.setAmount(host.money);
        // The SMS details also map across names: orderNo takes the item's product name, and
        // description takes its trans id.
        SmsPayInfo smsPayInfo = new SmsPayInfo();
        smsPayInfo.setOrderNo(host.smsInfo.getProductName());
        smsPayInfo.setPayType(host.smsInfo.getCmdType());
        smsPayInfo.setDescription(host.smsInfo.getTransId());
        smsPayInfo.setTotalPrice(host.smsInfo.getPrice());
        smsPayInfo.setQuantity(host.smsInfo.getQuantity());
        // The returned string may be blank, and handleResponse treats a blank reply as failure.
        return LoginApi.getInstance(host.payActivity).getChargeOrderBySms(host.payOrder, smsPayInfo);
    }

    protected void handleResponse(String payResult) {
        // A blank reply unregisters, shows the failure dialog, stops any live control and
        // last-report threads, and returns before any parsing.
        if (StringUtils.isBlank(payResult)) {
            host.unregister();
            // The dialog text is the start string, then the service phone plus a full-width comma
            // if the phone is non-null, then the end string. A null phone gives only start + end.
            // The same text is built in every failure branch below.
            SmsDialogHelper.showPaySuccessDialog(
                    host.payActivity,
                    (new StringBuilder(host.payActivity.getString(
                            ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_start")
                    )
                    ))
                            .append(
                                    SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                            : ""
                            )
                            .append(
                                    host.payActivity.getString(ResUtil.getStringId(
                                            host.payActivity,
                                            "cmge_pay_fail_sms_end"
                                    ))
                            ).toString(),
                    host.payMode
            );
            // A thread is deactivated and dropped only while still alive; a finished thread keeps
            // its reference.
            if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
                host.ctrlThread.setActive(false);
                host.ctrlThread = null;
            }
            if (host.lastReportThread != null && host.lastReportThread.isAlive()) {
                host.lastReportThread.setActive(false);
                host.lastReportThread = null;
            }
            return;
        }
        Logger.logMessage(payResult);

        // Only the envelope's resultCode 0 proceeds. An envelope that fails to parse (null) falls
        // into the else branch, like a non-zero code.
        ResultInfo result = JsonParser.parseObject(ResultInfo.class, payResult);
        if (result!= null && result.resultCode == 0) {
            // Both objects are read from the same reply. Either can be null without stopping the
            // flow, and later cases check smsResult.
            host.payInfo = JsonParser.parseNamedObject(ChargeResponse.class, payResult);
            host.smsResult = JsonParser.parseNamedObject(SmsPayInfo.class, payResult);
            if (host.payInfo != null) {
                Logger.logDebug(host.payInfo);
                // If ChargeResponse doesn't parse, orderId stays null, as buildPayRequest left it;
                // an earlier attempt's order never goes to the SMS senders.
                host.orderId = host.payInfo.getChargeToken();
            }
            // A null or empty subscriber ID unregisters, shows a toast and returns before any SMS
            // is sent. In that case no control thread is started.
            TelephonyManager telemanager = (TelephonyManager) host.payActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String s = telemanager.getSubscriberId();
            if (s == null || s.equals("")) {
                host.unregister();
                Toast.makeText(
                        host.payActivity,
                        host.payActivity.getString(ResUtil.getStringId(host.payActivity, "cmge_pay_no_sim")),
                        0
                ).show();
                return;
            } else {
                // A previous control thread that is still alive is deactivated before it is
                // replaced.
                if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
                    host.ctrlThread.setActive(false);
                    host.ctrlThread = null;
                }
                // Started before the switch, so it keeps running even when a case below ends with
                // the failure dialog instead of sending.
                host.ctrlThread = new DelayedReportThread(
                        host, SdkConfig.cacheSeconds,
                        true, "ctrlThread"
                );
                host.ctrlThread.start();
            }
            // Case 0 sends the item's own SMS, and case 1 sends the last server command. Cases 2
            // and 3 pass the whole command list to sendMultiSms. Any other command type sends
            // nothing and shows no dialog.
            switch (host.smsInfo.getCmdType()) {
                case 0:
                    if (host.smsInfo != null) {
                        // The item is sent as it is, together with orderId and pay type 17.
                        SmsSender.sendSingleSms(
                                host.payActivity,
                                host.handler,
                                host.smsInfo,
                                host.orderId,
                                17,
                                host.payMode
                        );
                    } else {
                        SmsDialogHelper.showPaySuccessDialog(host.payActivity,
                                (new StringBuilder(host.payActivity.getString(ResUtil.getStringId(
                                        host.payActivity,
                                        "cmge_pay_fail_sms_start"
                                )))).append(
                                        SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                                : ""
                                )
                                        .append(host.payActivity.getString(
                                                ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_end")
                                        ))
                                        .toString(), host.payMode);
                    }
                    break;
                case 1:
                    // The command list comes from the parsed SMS result, and is null when that did
                    // not parse.
                    host.smsCmds = host.smsResult == null ? null : host.smsResult.getItems();
                    if (host.smsInfo != null && host.smsCmds != null && host.smsCmds.length > 0) {
                        // Only the last command is used: with three commands, index 2 supplies the
                        // SP code and SMS content. Both values overwrite the fields of the
                        // selected price item.
                        host.smsInfo.setSpCode(host.smsCmds[host.smsCmds.length - 1].getItemCode());
                        host.smsInfo.setSmsContent(host.smsCmds[host.smsCmds.length - 1].getItemName());
                        SmsSender.sendSingleSms(
                                host.payActivity,
                                host.handler,
                                host.smsInfo,
                                host.orderId,
                                17,
                                host.payMode
                        );
                    } else {
                        SmsDialogHelper.showPaySuccessDialog(
                                host.payActivity,
                                (new StringBuilder(host.payActivity.getString(ResUtil.getStringId(host.payActivity,
                                        "cmge_pay_fail_sms_start"
                                )))).append(
                                        SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                                : ""
                                )
                                        .append(
                                                host.payActivity.getString(
                                                        ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_end")
                                                )
                                        )
                                        .toString(),
                                host.payMode
                        );
                    }
                    break;
                case 2:
                    // Unlike case 1, an empty but non-null command array still goes to
                    // sendMultiSms. The call goes through the static SmsPayController.instance
                    // rather than host.
                    host.smsCmds = host.smsResult == null ? null : host.smsResult.getItems();
                    if (host.smsInfo != null && host.smsCmds != null) {
                        SmsPayController.instance.sendMultiSms(
                                host.payActivity,
                                host.handler,
                                host.smsInfo,
                                host.smsCmds
                        );
                    } else {
                        SmsDialogHelper.showPaySuccessDialog(
                                host.payActivity,
                                (new StringBuilder(host.payActivity.getString(ResUtil.getStringId(host.payActivity,
                                        "cmge_pay_fail_sms_start"
                                )))).append(
                                        SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                                : ""
                                )
                                        .append(
                                                host.payActivity.getString(
                                                        ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_end")
                                                )
                                        )
                                        .toString(),
                                host.payMode
                        );
                    }
                    break;
                case 3:
                    host.smsCmds = host.smsResult == null ? null : host.smsResult.getItems();
                    if (host.smsInfo != null && host.smsCmds != null) {
                        // Logs only the command count before sending; otherwise the same as case
                        // 2.
                        Logger.logMessage((new StringBuilder("cmdList length: ")).append(
                                host.smsCmds.length
                        ).toString());

                        SmsPayController.instance.sendMultiSms(
                                host.payActivity,
                                host.handler,
                                host.smsInfo,
                                host.smsCmds
                        );
                    } else {
                        SmsDialogHelper.showPaySuccessDialog(
                                host.payActivity,
                                (new StringBuilder(
                                        host.payActivity.getString(ResUtil.getStringId(host.payActivity,
                                                "cmge_pay_fail_sms_start"
                                        )))).append(
                                        SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                                : ""
                                )
                                        .append(
                                                host.payActivity.getString(
                                                        ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_end")
                                                )
                                        ).toString(),
                                host.payMode
                        );
                    }
                    break;
            }
        } else {
            // A non-zero result code or an envelope that fails to parse gets the same teardown as
            // a blank reply: unregister, failure dialog, stop live threads.
            host.unregister();
            SmsDialogHelper.showPaySuccessDialog(
                    host.payActivity,
                    (new StringBuilder(
                            host.payActivity.getString(ResUtil.getStringId(host.payActivity,
                                    "cmge_pay_fail_sms_start"
                            )))).append(
                            SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) != null ? (SdkBaseInfo.getServicePhone(host.payActivity.getBaseContext()) + "，")
                                    : ""
                    )
                            .append(
                                    host.payActivity.getString(
                                            ResUtil.getStringId(host.payActivity, "cmge_pay_fail_sms_end")
                                    )
                            )
                            .toString(),
                    host.payMode
            );
            if (host.ctrlThread != null && host.ctrlThread.isAlive()) {
                host.ctrlThread.setActive(false);
                host.ctrlThread = null;
            }
            if (host.lastReportThread != null && host.lastReportThread.isAlive()) {
                host.lastReportThread.setActive(false);
                host.lastReportThread = null;
            }
            return;
        }
    }

    @Override
    protected Object doInBackground() {
        // The raw reply string travels to onResult.
        return buildPayRequest();
    }

    @Override
    protected void onResult(Object result) {
        // Casts back the String, or null, that doInBackground returned.
        handleResponse((String) result);
    }

    /**
     * Cancellation shows nothing and leaves the controller fields as they are.
     */
    @Override
    protected void onCancelled() {
    }
}
