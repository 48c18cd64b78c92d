/*
 * Pay helpers. show() posts a short toast to the main looper, so it can be called from any thread.
 * The last used payment id is kept in private SharedPreferences.
 */
package com.peldevik.sdk.pay.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 支付提示，以及记住上次使用的支付方式
 */
public class PayToast {
	private static final String PREFS_NAME = "cmge_pay";
	private static final String DEFAULT_PAYMENT_KEY = "default_payment_id";

	public static void show(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 记下本次使用的支付方式，下次打开支付界面时默认选中
	 */
	public static void saveDefaultPaymentId(Context context, int paymentId) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(DEFAULT_PAYMENT_KEY, paymentId).commit();
	}

	public static int getDefaultPaymentId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(DEFAULT_PAYMENT_KEY, -1);
	}
}
