/*
 * Stand-in for the Alipay SDK's PayTask (the vendor's jar is not served). It takes no payment:
 * pay() answers the cancelled status 6001 unless a test's own call to setResultStatus() sets another.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the next payments answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
    }
}
