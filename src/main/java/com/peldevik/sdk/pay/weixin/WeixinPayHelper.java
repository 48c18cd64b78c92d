/*
 * Checks whether the Weixin client is installed, opens its store page, and starts a payment in it.
 * Installation is probed through the package manager. pay() copies the fields of a WeixinCharge
 * into intent extras for the client's pay action and names the broadcast action on which the
 * result must come back.
 */
package com.peldevik.sdk.pay.weixin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.peldevik.sdk.pay.PayActivity;

/**
 * 微信客户端：是否安装、安装、调起支付。支付结果由微信以广播
 * 包名+PayActivity.WEIXIN_RESULT_RECEVIED 送回（RESULT、APP_SIGN）。
 */
class WeixinPayHelper {
	static final String WEIXIN_PACKAGE = "com.tencent.mm";
	static final String ACTION_PAY = WEIXIN_PACKAGE + ".action.PAY";

	/**
	 * Returns true only when getPackageInfo finds the package; a NameNotFoundException is the only
	 * thing that yields false.
	 */
	static boolean isWeixinInstalled(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static void installWeixin(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + WEIXIN_PACKAGE)));
	}

	static void pay(Activity activity, WeixinCharge charge) {
		Intent intent = new Intent(ACTION_PAY);
		// setPackage limits resolution to the Weixin client, so no other app that declares
		// ACTION_PAY is chosen.
		intent.setPackage(WEIXIN_PACKAGE);
		intent.putExtra("appId", charge.appId);
		intent.putExtra("partnerId", charge.partnerId);
		intent.putExtra("prepayId", charge.prepayId);
		intent.putExtra("nonceStr", charge.nonceStr);
		intent.putExtra("timeStamp", charge.timeStamp);
		intent.putExtra("packageValue", charge.packageValue);
		intent.putExtra("sign", charge.sign);
		intent.putExtra("signType", charge.signType);
		// Whatever receives the result must listen on exactly this string: charge.remark followed
		// by WEIXIN_RESULT_RECEVIED.
		intent.putExtra("resultAction", charge.remark + PayActivity.WEIXIN_RESULT_RECEVIED);
		activity.startActivity(intent);
	}
}
