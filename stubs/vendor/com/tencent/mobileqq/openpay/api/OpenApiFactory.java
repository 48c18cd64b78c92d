/*
 * Stand-in for the QQ wallet SDK's factory (the vendor's jar is not served). Its wallet takes no
 * payment: execApi() hands the calling activity back a response through onNewIntent, cancelled
 * (retCode -1) unless a test's own call to setRetCode() sets another.
 */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    private static final String RET_CODE = "qwallet_retCode";
    private static int retCode = -1;

    /** For tests only: the retCode that the next payments answer. */
    public static void setRetCode(int code) {
        retCode = code;
    }

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || !intent.hasExtra(RET_CODE)) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.apiName = "pay";
                response.retCode = intent.getIntExtra(RET_CODE, -1);
                response.retMsg = response.retCode == 0 ? "" : "cancel";
                listener.onOpenResponse(response);
                return true;
            }

            public boolean isMobileQQInstalled() {
                return true;
            }

            public boolean isMobileQQSupportApi(String api) {
                return "pay".equals(api);
            }

            public boolean execApi(PayApi api) {
                if (!(context instanceof Activity) || !api.checkParams()) {
                    return false;
                }
                Intent intent = new Intent(context, context.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(RET_CODE, retCode);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
