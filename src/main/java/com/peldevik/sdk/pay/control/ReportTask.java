/*
 * Background task run after SMS billing. It builds a report of the order from the controller's
 * state, passes it to LoginApi.getThirdCommand, and handles the returned string as the server
 * reply. A blank, unparsable or non-zero reply hides the loading dialog, deactivates the
 * controller's live report threads and shows a failure message. A good reply is stored as
 * smsResult, and any extra commands it carries are appended to the controller's list and sent. The
 * task writes controller.payOrder, smsResult and smsCmds, which SendHandler later reads.
 */
package com.peldevik.sdk.pay.control;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;
import com.peldevik.sdk.pay.sms.entity.SmsPayItem;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;
import com.peldevik.sdk.utils.ResUtil;

// 短信计费完成后的上报
class ReportTask extends BackgroundTask {

    ReportTask(SmsPayController smsPayController) {
        this.controller = smsPayController;
    }

    @Override
    public Activity getActivity() {
        // Dialogs and resources in the reply handling use the controller's pay activity.
        return controller.payActivity;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onResult(Object result) {
        // The result is cast to String, matching what doInBackground returns.
        handleResponse((String) result);
    }

    @Override
    protected Object doInBackground() {
        return buildRequest();
    }

    /**
     * Replaces controller.payOrder with a new request; this is the object SendHandler later hands
     * to PayStatusPoller. The field mapping crosses names: the server id goes into appId, the role
     * id into userId, the props id into productName and the server name into productDesc.
     */
    protected String buildRequest() {
        // 向服务器上报短信计费结果
        String url = "";
        if (controller.payOrder != null) {
            controller.payOrder = null;
        }

        controller.payOrder = new PayRequest();
        controller.payOrder.setExtraInfo(controller.cpPayment.getCallbackInfo());
        controller.payOrder.setPayType(controller.payType);
        controller.payOrder.setAppId(controller.cpPayment.getServerId());
        controller.payOrder.setUserId(controller.cpPayment.getRoleId());
        controller.payOrder.setProductName(controller.cpPayment.getPropsId());
        controller.payOrder.setProductDesc(controller.cpPayment.getServerName());
        controller.payOrder.setAmount(controller.money);

        SmsPayInfo smsPayInfo = new SmsPayInfo();    
        // The SMS part of the report takes its order number from the order's product name and its
        // pay type from the command type.
        smsPayInfo.setOrderNo(controller.smsInfo.getProductName());
        smsPayInfo.setPayType(controller.smsInfo.getCmdType());

        // A description from an earlier server reply takes priority; otherwise the order's
        // transaction id is sent in its place.
        if (null != controller.smsResult
                && controller.smsResult.getDescription().length() > 0) {
            smsPayInfo.setDescription(controller.smsResult.getDescription()); // 备注
        } else {
            smsPayInfo.setDescription(controller.smsInfo.getTransId());
        }

        smsPayInfo.setTotalPrice(controller.smsInfo.getPrice());
        smsPayInfo.setQuantity(controller.smsInfo.getQuantity());
        // Every command known so far goes into the report, including any appended by earlier
        // replies.
        smsPayInfo.setItems(controller.smsCmds);

        ThirdPartyCommand cmd = new ThirdPartyCommand();
        // The controller's order id travels as the command payload.
        cmd.setPayload(controller.orderId);

        url = LoginApi.getInstance(controller.payActivity).getThirdCommand(
                controller.payOrder, smsPayInfo, cmd);

        return url;
    }

    /**
     * Handles three outcomes: a blank reply, an unparsable reply or one with a non-zero
     * resultCode, and a success reply that may carry more commands.
     */
    protected void handleResponse(String res) {
        String text = controller.payActivity
                .getResources()
                .getString(
                        ResUtil.getStringId(controller.payActivity,
                                "cmge_pay_pay_network_fail"));

        // Blank reply: hide the loading dialog and deactivate any live report thread, so no later
        // -100 is reported, then show the failure message.
        if (StringUtils.isBlank(res)) {
            controller.unregister();

            // A thread that has already finished stays referenced; only live ones are deactivated
            // and dropped.
            if (controller.ctrlThread != null
                    && controller.ctrlThread.isAlive()) {
                controller.ctrlThread.setActive(false);
                controller.ctrlThread = null;
            }

            if (controller.lastReportThread != null
                    && controller.lastReportThread.isAlive()) {
                controller.lastReportThread.setActive(false);
                controller.lastReportThread = null;
            }

            // The message is built as start text, then the service phone plus a full-width comma
            // when a phone is configured, then end text. With no phone configured, the two texts
            // join directly.
            SmsDialogHelper.showPaySuccessDialog(
                    controller.payActivity,
                    controller.payActivity
                            .getString(ResUtil.getStringId(
                                    controller.payActivity,
                                    "cmge_pay_fail_sms_start"))
                            + (SdkBaseInfo.getServicePhone(controller.payActivity
                                            .getBaseContext()) == null ? ""
                                    : (SdkBaseInfo.getServicePhone(controller.payActivity
                                                    .getBaseContext()) + "，"))
                            + controller.payActivity.getString(ResUtil
                                    .getStringId(controller.payActivity,
                                            "cmge_pay_fail_sms_end")),
                    controller.payMode);

            return;
        }

        Logger.logMessage(res);
        ResultInfo info = JsonParser.parseObject(ResultInfo.class, res);

        // 计费请求失败
        if (info == null || info.resultCode != 0) {
            // Same cleanup and message as the blank case, used when parsing fails or resultCode is
            // anything other than 0.
            controller.unregister();

            if (controller.ctrlThread != null
                    && controller.ctrlThread.isAlive()) {
                controller.ctrlThread.setActive(false);
                controller.ctrlThread = null;
            }

            if (controller.lastReportThread != null
                    && controller.lastReportThread.isAlive()) {
                controller.lastReportThread.setActive(false);
                controller.lastReportThread = null;
            }

            SmsDialogHelper.showPaySuccessDialog(
                    controller.payActivity,
                    controller.payActivity
                            .getString(ResUtil.getStringId(
                                    controller.payActivity,
                                    "cmge_pay_fail_sms_start"))
                            + (SdkBaseInfo.getServicePhone(controller.payActivity
                                            .getBaseContext()) == null ? ""
                                    : (SdkBaseInfo.getServicePhone(controller.payActivity
                                                    .getBaseContext()) + "，"))
                            + controller.payActivity.getString(ResUtil
                                    .getStringId(controller.payActivity,
                                            "cmge_pay_fail_sms_end")),
                    controller.payMode);

            return;
        }

        // 服务器返回的后续指令
        controller.smsResult = JsonParser.parseNamedObject(SmsPayInfo.class,
                res);   

        Logger.logMessage("77777777777tttttttttttttttttttttttttttttttttttttt");

        // Only a reply with an items array sends more commands; otherwise nothing further happens
        // here.
        if (controller.smsResult != null && controller.smsResult.getItems() != null) {

            Logger.logMessage("before cmd list length: " + controller.smsCmds.length);

            //重新组装要发送的指令  
            SmsPayItem[] new_items;
            SmsPayItem[] old_items=controller.smsResult.getItems();     
            // New commands go after the existing ones. With 2 existing and 3 returned, the list
            // grows to 5 and indices 2 to 4 are the new ones. Sending indexes the list by
            // smsInfo.status, which is not reset here, so it carries on from that position.
            int len=old_items.length + controller.smsCmds.length;
            new_items = new SmsPayItem[len];

            System.arraycopy(controller.smsCmds,0,new_items,0,controller.smsCmds.length);          
            System.arraycopy(old_items,0,new_items,controller.smsCmds.length,old_items.length);
                
            // sendMultiSms below is given this merged array, and the controller keeps it for later
            // calls.
            controller.smsCmds = new_items;

            Logger.logMessage("after cmd list length: " + controller.smsCmds.length);

            // 服务器返回继续发送
            controller.sendMultiSms(controller.payActivity,
                    controller.handler, controller.smsInfo,
                    controller.smsCmds);
        }
    }

    final SmsPayController controller;
}
