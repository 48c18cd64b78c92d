/*
 * Process-wide static server settings that load() fills from the application's manifest meta-data.
 * After loading, the test addresses mirror the primary ones.
 */
package com.peldevik.sdk.common.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * SDK运行时的服务器状态。服务器地址取自应用的meta-data：
 * SDK_SERVER_URL 登录服务器，SDK_PAY_SERVER_URL 支付服务器（缺省同登录服务器），
 * 地址须带'?'，如 http://127.0.0.1:18765/sdk?
 */
public class SdkState {
	public static String url = "";
	public static String testUrl = "";
	public static String secondaryUrl = "";
	public static String testSecondaryUrl = "";
	public static String zone = "0";
	public static boolean isTest = false;
	public static boolean useBackupUrl = false;
	public static String runId = "";

	/**
	 * 从meta-data读取服务器地址
	 */
	public static void load(Context context) {
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// With no meta-data, every field keeps its earlier value, which by default is an empty
			// string.
			if (bundle == null) {
				return;
			}
			url = bundle.getString("SDK_SERVER_URL", "");
			// The pay server falls back to the login address, so setting only SDK_SERVER_URL gives
			// both the same URL.
			secondaryUrl = bundle.getString("SDK_PAY_SERVER_URL", url);
			testUrl = url;
			testSecondaryUrl = secondaryUrl;
		} catch (PackageManager.NameNotFoundException e) {
			// The error is only printed, and the fields stay unchanged.
			e.printStackTrace();
		}
	}
}
