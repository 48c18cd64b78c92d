/*
 * Starts the UnionPay control through an implicit intent with tn and mode extras. Its result
 * returns to onActivityResult under request code 10.
 */
package com.peldevik.sdk.pay.detail;

import android.app.Activity;
import android.content.Intent;

/**
 * 调起银联支付控件。控件以extra "pay_result"（success、fail、cancel）把结果送回onActivityResult。
 */
class PayPluginHelper {
	static final String ACTION_PAY = "com.unionpay.uppay.action.PAY";
	static final int REQUEST_CODE = 10;

	static void startPay(Activity activity, String tn, String mode) {
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
