/*
 * Payment view for SMS billing: it lists price options, starts a pay request, sends the order's
 * SMS commands in sequence and reports the final result. Pacing comes from the previous command:
 * its item count acts as a delay type and its item price as a countdown length. CountdownThread
 * and SendHandler feed messages back into sendMultiSms. For command type 3, sending runs in two
 * steps: step 1 sends the first batch, then ReportTask asks the server for more commands. A
 * DelayedReportThread reports unknown after SdkConfig.timeoutSeconds, and onSendResult lets only
 * the first result of a run through.
 */
package com.peldevik.sdk.pay.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;
import com.peldevik.sdk.pay.sms.entity.SmsPayItem;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.SmsSender;
import com.peldevik.sdk.utils.ResUtil;

public class SmsPayController extends PayDetailView {
    /**
     * Handler message codes. A MSG_SEND_FINISHED message carries its result word in obj.
     */
    public static final int MSG_SEND_FINISHED = 1001; // 计费结束
    public static final int MSG_SEND_NEXT = 1002;
    public static final int MSG_STEP_DONE = 1003;

    public PayRequest payOrder;
    public SmsPayInfo smsResult;

    public PriceAdapter adapter;

    /**
     * status is used as the index of the next command to send, mode as the step (1 or 2), result
     * as the count of successful sends, and autoRetry as a stop flag set once a final result is
     * out.
     */
    public SmsPayOrder smsInfo;
    public SmsPayItem[] smsCmds;

    public String orderId;

    public ChargeResponse payInfo;
    public double money;

    public long startTime;
    /**
     * Set by onSendResult on the first result. While true, further results are dropped; startSend
     * clears it.
     */
    public boolean sendFinished = false;

    public int payType;
    public DelayedReportThread ctrlThread;
    public DelayedReportThread lastReportThread;

    /**
     * Overwritten by each constructor, so SmsInfoView acts on whichever instance was made last.
     */
    public static SmsPayController instance; // 最近创建的实例
    /**
     * Countdown thread for the next step. A live one is stopped before it is replaced.
     */
    CountdownThread nextThread;

    /**
     * Pay mode; in SendHandler, mode 2 selects the fast-pay failure callback.
     */
    public int payMode;

    private int retryCount = 0;

    // 上次处理价格点击的时间，用于防止连续点击
    public long lastClickTime = 0;

    /**
     * Created during field initialization, so the handler binds to the looper of the thread that
     * constructs the controller.
     */
    public Handler handler = new SendHandler(this);

    public SmsPayController(final PayActivity activity, final int payType,
            int mode) {
        super(activity, payType);
        this.payType = payType;
        payMode = mode;
        SmsPayController.instance = this;
    }

    /**
     * Unlike the other constructor, this one sets the activity, the CP payment info and the money
     * here; ReportTask reads cpPayment and money later.
     */
    public SmsPayController(int payType, PayActivity activity,
            PayInfo cpPayment, int mode) {
        super(activity, payType);
        this.payType = payType;
        this.payActivity = activity;
        this.cpPayment = cpPayment;
        payMode = mode;
        this.money = cpPayment.getMoney();
        SmsPayController.instance = this;
    }

    @Override
    public void initData() {
        initPriceGrid();
    }

    // 初始化价格列表
    public void initPriceGrid() {
        // channelInfos and smsChannelGrid come from PayDetailView; each price option becomes one
        // button row.
        adapter = new PriceAdapter(this, payActivity, channelInfos);

        smsChannelGrid.setAdapter(adapter);

        helpText.setVisibility(View.GONE);
    }

    // 开始走计费流程
    public void startSend() {
        // Clears the finished flag first, so onSendResult accepts a result for the new run.
        sendFinished = false;
        new PayRequestTask(this).execute();
    }

    // 没有计费正在进行（等待框未显示）时才可以开始新的计费
    public boolean isPayAvailable() {
        // A payment counts as running while the blocking dialog from register is showing.
        return dialog == null || !dialog.isShowing();
    }

    public void register() {
        // 显示加载对话框
        dialog = LoadingDialog.showBlockingDialog(payActivity);
    }

    public void unregister() {
        LoadingDialog.dismissDialog(dialog);
    }

    // 向服务器上报短信计费结果
    public void requestOrder() {
        new ReportTask(this).execute();// 短信计费完成后的上报
        // Mode is set to 2 right after the report starts, so a later MSG_STEP_DONE does not start
        // another one.
        smsInfo.mode = 2;
    }

    // 回调计费状态的结果，包括成功的，失败的，未知的
    public synchronized void onSendResult(int result) {
        // Only the first result of a run passes; later ones, from a timer thread or a late send,
        // return here. Setting autoRetry makes pending MSG_SEND_NEXT messages stop sending.
        if (sendFinished || null == smsInfo) {
            return;
        }
        Logger.logMessage("sendFinished: " + sendFinished);
        smsInfo.autoRetry = true;
        sendFinished = true;

        // Results map to words: 0 to success, -1 to fail, -100 to unknown. Any other value sets
        // the finished flag but posts nothing.
        if (result == 0) {// 成功
            Message msg = handler.obtainMessage(MSG_SEND_FINISHED);
            msg.obj = "success";
            msg.sendToTarget();
        } else if (result == -1) { // 失败
            Message msg = handler.obtainMessage(MSG_SEND_FINISHED);
            msg.obj = "fail";
            msg.sendToTarget();
        }
        else if (result==-100) { // 未知
            Message msg = handler.obtainMessage(MSG_SEND_FINISHED);
            msg.obj = "unknown";
            msg.sendToTarget();
        }
    }

    // 每条指令发送完毕后的回调
    public synchronized void onSendNext(int result) {
        // Advances the flow after one command's outcome; a result of 0 counts as a success. For
        // types 0 and 1, flag and isCanSend never end up both true, so nothing is reported from
        // here. Types 2 and 3 decide whether to send the next command, signal the end of step 1,
        // or report success.
        Logger.logMessage("send message report");
        boolean flag = false, isCanSend = false;

        int result_tmp = 0;
        int total_success_tmp = 0;
        int curStep = smsInfo.getCmdType();// 计费方式
        isCanSend = true;

        // Nothing happens without price channels or commands.
        if (channelInfos == null || smsCmds == null || smsCmds.length == 0) {
            return;
        }

        // status is the index of the next command, so the previous command sits at status - 1.
        int sendCntNum = smsInfo.status;

        switch (curStep) { // 计费方式

            case 1:// 单条短信方式

            case 0:// 单条短信方式

                flag = true;
                isCanSend = false;
                break;

            case 2:// 多条短信方式
            case 3:// 多条短信方式


                if (0 == result) {
                    Logger.logMessage("sssssssssssssssssssssssssssssssssssss");
                    smsInfo.result++;
                }

                total_success_tmp = smsInfo.result;
                Logger.logMessage("succcccccccccccccfully:  " + total_success_tmp);

                Logger.logMessage("notify current send step: "
                        + smsInfo.mode);

                // This branch handles type 2, and type 3 in step 2. The else branch handles type 3
                // in step 1.
                if (!(curStep == 3)
                        || !(smsInfo.mode == 1)) {
                    int delaytype = 0;

                    Logger.logMessage("send sucess num: " + total_success_tmp
                            + " send num: " + sendCntNum);

                    // If the previous command's delay type is 2 or 3, sending continues from here.
                    // For example, status 2 of 4 with smsCmds[1] of delay type 2 leads to sending
                    // smsCmds[2].
                    if (sendCntNum < smsCmds.length && sendCntNum > 0) {
                        delaytype = smsCmds[sendCntNum - 1].getItemCount(); // 上一条指令的延迟类型
                        if (2 == delaytype) {
                            Logger.logMessage("notify delaytype is 2");
                            sendMultiSms(payActivity, handler, smsInfo,
                                    smsCmds);
                            return;
                        } else if (3 == delaytype) {
                            Logger.logMessage("notify delaytype is 3");
                            sendMultiSms(payActivity, handler, smsInfo,
                                    smsCmds);
                            return;
                        } else {
                            Logger.logMessage("notify delaytype is other");
                        }
                    }

                    // Success is reported only when successful sends reach the command count; 3
                    // successes out of 3 commands sets flag and leads to onSendResult(0).
                    if (smsCmds.length <= total_success_tmp) {// 全部指令发送成功
                        Logger.logMessage("---------------send successfully num go -------------------");
                        flag = true;
                    }
                } else {
                    Logger.logMessageWithTag("sms test@@@@@@@@@@",
                            "cmd type is 3, send multi message ");

                    Logger.logMessage("send sucess num: " + total_success_tmp
                            + " send num: " + sendCntNum);

                    // In step 1 of type 3, once the send index or the success count reaches the
                    // list length, a previous delay type of 2 or 3 posts MSG_STEP_DONE, which
                    // starts the server report. Other delay types return without posting it.
                    if (smsCmds.length <= total_success_tmp
                            || smsCmds.length <= sendCntNum) {
                        if (sendCntNum > 0) {
                            int delaytype = smsCmds[sendCntNum - 1]
                                    .getItemCount();

                            if (2 == delaytype
                                    || 3 == delaytype) {
                                handler.obtainMessage(MSG_STEP_DONE)
                                        .sendToTarget();
                            }
                        }

                        return;
                    }
                    // Before the end of the list, a previous delay type of 2 or 3 continues
                    // sending from the next command.
                    if (sendCntNum > 0 && sendCntNum < smsCmds.length) {
                        int delaytype = smsCmds[sendCntNum - 1].getItemCount();
                        if (delaytype == 2) {
                            sendMultiSms(payActivity, handler, smsInfo,
                                    smsCmds);
                        } else if (delaytype == 3) {
                            sendMultiSms(payActivity, handler, smsInfo,
                                    smsCmds);
                        }
                    }
                }
                break;
        }

        if (flag && isCanSend) { // 全部发送成功，回调成功
            onSendResult(0);
        }

    }

    // 多条短信计费方式
    public boolean sendMultiSms(final Activity activity,
            final Handler handler, SmsPayOrder smsOrder, SmsPayItem[] smsCmds) {
        boolean ret = false, isNext = false;
        int nextStep = MSG_SEND_NEXT, delaytime = 0, cntnum = 0;
        SmsPayItem sms = null;
        int cmdCountNum = 0, cmdType = 0; // cmdType 表示当前短信的计费方式
        cmdType = smsOrder.getCmdType();

        Logger.logMessageWithTag("***************",
                "send multi message one time, cmdType: " + cmdType + " size: "
                        + smsCmds.length);

        if (smsOrder == null || smsCmds == null || smsCmds.length == 0) {
            SmsDialogHelper.showPaySuccessDialog(
                    activity,
                    activity.getString(ResUtil.getStringId(activity,
                            "cmge_pay_fail_sms_start"))
                            + (SdkBaseInfo.getServicePhone(activity
                                    .getBaseContext()) == null ? ""
                                    : (SdkBaseInfo.getServicePhone(activity
                                            .getBaseContext()) + "，"))
                            + activity.getString(ResUtil.getStringId(activity,
                                    "cmge_pay_fail_sms_end")), payMode);

            return ret;
        }

        cmdCountNum = smsCmds.length;

        switch (cmdType) { // cmdType 表示当前短信的计费方式
            case 1:
            case 0:
                return true;
            case 3:

            case 2:

                isNext = false;
                cmdCountNum = smsCmds.length;
                int sendCntNum = smsOrder.status;
                Logger.logMessageWithTag("+++++++++++", "sendCntNum: "
                        + sendCntNum + " curStep: " + smsOrder.mode);

                // 已经超过发送界限
                if ((3 == cmdType)
                        && (sendCntNum >= cmdCountNum)
                        && (1 == smsOrder.mode)) {
                    nextStep = MSG_STEP_DONE;
                    delaytime = this.smsCmds[sendCntNum - 1].getItemCount();
                    cntnum = this.smsCmds[sendCntNum - 1].getItemPrice();
                    if (delaytime != 2) {
                        isNext = true;
                        if (delaytime == 0) {
                            cntnum = 0;
                        }
                    }
                    break;
                }

                // Resuming mid-list. If the previous delay type is not 2 or 3, the current command
                // is sent at once. For 2 or 3 it is sent only the first time, because the checked
                // flag makes a repeat call return true without sending.
                if (sendCntNum > 0 && sendCntNum < cmdCountNum) {
                    sms = smsCmds[sendCntNum - 1];  // 上一条指令
                    int lastDelayType = sms.getItemCount();
                    sms.getItemPrice();
                    if (3 != lastDelayType && 2 != lastDelayType) {
                        Logger.logMessage("sending message ..........");
                        ret = SmsSender.sendMultiSms(activity, handler,
                                smsOrder, smsCmds[sendCntNum], payMode);
                    } else {
                        if (sms.checked) {
                            return true;
                        }
                        sms.checked = true;
                        ret = SmsSender.sendMultiSms(activity, handler,
                                smsOrder, smsCmds[sendCntNum], payMode);
                    }
                }

                // 循环发送，直到需要等待下一步
                do {
                    // Each pass rereads status along with the previous command's delay type and
                    // countdown. Delay 0 sends the current command and loops again; delays 1 to 3
                    // end the loop so the flow waits for MSG_SEND_NEXT.
                    sendCntNum = smsOrder.status;
                    Logger.logError("total num: " + cmdCountNum + "  send num: " + sendCntNum);
                    Logger.logError("cmd type: " + cmdType);
                    delaytime = 0;
                    cntnum = 0;

                    if ((sendCntNum > 0)) {
                        delaytime = smsCmds[sendCntNum - 1].getItemCount(); 
                        cntnum = smsCmds[sendCntNum - 1].getItemPrice();
                    }

                    if ((3 == cmdType)
                            && (sendCntNum >= cmdCountNum) 
                            && (1 == smsOrder.mode)) {
                        nextStep = MSG_STEP_DONE;
                        if (delaytime != 2) {
                            isNext = true;
                            if (delaytime == 0) {
                                cntnum = 0;
                            }
                        }
                        break;
                    }

                    // Past the last command: start a DelayedReportThread that reports unknown
                    // after SdkConfig.timeoutSeconds unless a final result stops it first. isNext
                    // stays false, so no next message is scheduled.
                    if (sendCntNum >= cmdCountNum) {
                        Logger.logError("sssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
                        lastReportThread = new DelayedReportThread(this,
                                SdkConfig.timeoutSeconds, true,
                                "lastReportThread");
                        lastReportThread.start();
                        break;
                    }

                    switch (delaytime) {
                        case 0: // 立即发送当前指令
                            sms = smsCmds[sendCntNum];
                            if (sms != null) {
                                Logger.logMessage("loop sending message ..........");
                                // Once a final result is out, autoRetry stops further sends and
                                // the call reports true.
                                if (smsOrder.autoRetry) {
                                    return true;
                                }
                                ret = com.peldevik.sdk.pay.sms.entity.SmsSender.sendMultiSms(
                                        activity, handler, smsOrder, sms,
                                        payMode);
                            }
                            break;
                        case 1:
                            isNext = true;
                            nextStep = MSG_SEND_NEXT;
                            break;
                        case 2:
                            isNext = true;
                            nextStep = MSG_SEND_NEXT;
                            break;
                        case 3:
                            isNext = true;
                            nextStep = MSG_SEND_NEXT;
                            break;
                        default:
                            break;
                    }
                } while (!isNext);

                break;

            default:
                break;
        }

        // A false result, including the case where nothing was sent in this call, skips all
        // scheduling.
        if (false == ret) {
            return ret;
        }

        Logger.logMessageWithTag("------display next step ----------",
                "nextstep: " + nextStep);

        if (isNext) {
            // Delay type 2 waits SdkConfig.timeoutSeconds on a CountdownThread before posting
            // nextStep. Any live earlier countdown is stopped first.
            if (delaytime == 2) {
                if (null != nextThread) {
                    if (nextThread.isAlive()) {
                        nextThread.setRunning(false);
                        nextThread = null;
                    }
                }
                nextThread = new CountdownThread(this,
                        SdkConfig.timeoutSeconds, nextStep, handler);
                nextThread.start();
            } else {
                // Other delay types use the previous command's item price as the countdown. A
                // value of 0 posts nextStep at once, while 5, for example, starts a
                // CountdownThread with 5.
                if (0 == cntnum) { // 0表示立即下发下一条指令
                    handler.obtainMessage(nextStep).sendToTarget();
                } else {
                    if (null != nextThread) {
                        if (nextThread.isAlive()) {
                            nextThread.setRunning(false);
                            nextThread = null;
                        }
                    }
                    nextThread = new CountdownThread(this, cntnum, nextStep,
                            handler);
                    nextThread.start();
                }
            }
            return ret;
        }
        return ret;
    }
}
