/*
 * Runs on its own thread to send one payment result to the server. It repeats the same request
 * until the server answers with result code 0 or five attempts have failed. The constructor used
 * decides whether SMS or telecom details are passed along; the unused ones stay null. Before the
 * first report it saves the request's pay type as the default payment id. Call start() so the
 * waits run off the caller's thread.
 */
package com.peldevik.sdk.pay.common.task;

import android.content.Context;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;

/**
 * 向服务器上报支付结果，未成功时每60秒重试一次，最多5次
 */
public class PayStatusPoller extends Thread {
  private PayRequest request;
  private ChargeResultInfo listener;
  private SmsPayInfo smsParams;
  private TelecomPayInfo telecomPay;
  private Context context;

  public PayStatusPoller(Context context, PayRequest params, ChargeResultInfo listener) {
    this.request = params;
    this.listener = listener;
    this.context = context;
  }

  public PayStatusPoller(Context context, PayRequest params, ChargeResultInfo listener, SmsPayInfo smsParams) {
    this.request = params;
    this.listener = listener;
    this.smsParams = smsParams;
    this.context = context;
  }

  public PayStatusPoller(Context context, PayRequest params, ChargeResultInfo listener, TelecomPayInfo telecomPay) {
    this.request = params;
    this.listener = listener;
    this.telecomPay = telecomPay;
    this.context = context;
  }

  @Override
  public void run() {
    int pollingType = request.getPayType();
    PayToast.saveDefaultPaymentId(context, pollingType);
    boolean pollingFinished = false;

    int time = 0;

    while (!pollingFinished) {
      // 上报支付结果，服务器返回成功后结束
      String paySuc = LoginApi.getInstance(context).returnChargeResult(request, listener, smsParams, telecomPay);
      // A null result and any non-zero result code both count as failure.
      ResultInfo result = JsonParser.parseObject(ResultInfo.class, paySuc);
      if (result != null && result.resultCode == 0) {
        pollingFinished = true;
      } else {
        try {
          // An interrupt only cuts this wait short; the loop goes on and the attempt is still
          // counted.
          Thread.sleep(60 * 1000);// 60秒后继续请求
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        time++;
        // Trace against a server that always fails: attempts 1 to 5 each end with a 60-second
        // wait, and time reaches 5 after the fifth. That makes five requests and about five
        // minutes before the thread ends.
        if (time == 5) {
          pollingFinished = true;
        }
      }
    }

  }
}
