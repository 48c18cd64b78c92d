/*
 * Stand-in for the Weixin app's pay screen (not served by any registry). It takes no payment:
 * it broadcasts the pay intent's "resultAction" with RESULT -2 (not paid) unless a test's own
 * call to setResult() sets another result and the app's signature.
 */
package com.tencent.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeixinPayActivity extends Activity {
    private static int result = -2;
    private static String appSign = "";

    /** For tests only: the result code and app signature that the next payments answer. */
    public static void setResult(int code, String sign) {
        result = code;
        appSign = sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent reply = new Intent(getIntent().getStringExtra("resultAction"));
        reply.putExtra("RESULT", getIntent().hasExtra("prepayId") ? result : -1);
        reply.putExtra("APP_SIGN", appSign);
        sendBroadcast(reply);
        finish();
    }
}
