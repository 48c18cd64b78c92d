/*
 * Takes the "APP_SIGN" and "RESULT" extras from a broadcast and passes them to the activity's
 * current view. The result is used only when that view is a WeixinPayView.
 */
package com.peldevik.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.weixin.WeixinPayView;

/**
 * 支付结果广播接收器
 */
class PayResultReceiver extends BroadcastReceiver {

	final PayActivity activity;

	PayResultReceiver(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String signInfo = intent.getExtras().getString("APP_SIGN");
		int result = intent.getExtras().getInt("RESULT");
		try {
			// If mCurrentView is another type or null, the cast or the call throws, and the catch
			// only logs, so the broadcast is ignored.
			WeixinPayView view = (WeixinPayView) this.activity.mCurrentView;
			view.onPayResult(result, signInfo);
		} catch (Exception ex) {
			Logger.logMessage("not weinxinPayView");
		}
	}

}
