/*
 * Stand-in for the JD wallet SDK's entry (the vendor's jar is not served). Its wallet takes no
 * payment: the trade comes back to onActivityResult as undone (cancelled) unless a test's own call
 * to setPayStatus() sets another status.
 */
package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;

public class WePay {
    private static String payStatus = TradeResultInfo.UNDO;

    /** For tests only: the status that the next payments answer. */
    public static void setPayStatus(String status) {
        payStatus = status;
    }

    public static void pay(Activity activity, TradeInfo tradeInfo, int requestCode) {
        TradeResultInfo result = new TradeResultInfo();
        result.payStatus = payStatus;
        result.token = TradeResultInfo.SUCCESS.equals(payStatus) ? tradeInfo.token : null;
        Intent intent = new Intent(activity, WePayActivity.class);
        intent.putExtra("payResult", result);
        activity.startActivityForResult(intent, requestCode);
    }
}
