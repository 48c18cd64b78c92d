/*
 * Stand-in for the UnionPay pay plugin app (not served by any registry). It takes no payment:
 * it hands back "pay_result" = cancel unless a test's own call to setPayResult() sets another.
 */
package com.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
    private static String payResult = "cancel";

    /** For tests only: the result ("success", "fail" or "cancel") that the next payments answer. */
    public static void setPayResult(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        setResult(RESULT_OK, new Intent().putExtra("pay_result", tn == null || tn.length() == 0 ? "fail" : payResult));
        finish();
    }
}
