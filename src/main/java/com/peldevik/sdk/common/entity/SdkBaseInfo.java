package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static readers for values that LoginResponse.fromJson saves in "csdkbaseinfo". The key letters
 * here must stay in step with the ones LoginResponse writes.
 */
public class SdkBaseInfo {

	public static boolean initialized = false;

	public static final String PREFS_NAME = "csdkbaseinfo";

	public static final String APP_ID_KEY = "a";
	public static final String APP_SECRET_KEY = "b";
	public static final String CHANNEL_ID_KEY = "c";
	public static final String CHANNEL_SECRET_KEY = "d";
	public static final String GAME_ID_KEY = "e";
	public static final String GAME_SECRET_KEY = "f";
	public static final String PLATFORM_ID_KEY = "g";
	public static final String AUTH_STATUS_KEY = "h";
	public static final String AUTH_MODE_KEY = "m";
	public static final String USER_NAME_KEY = "n";
	public static final String USER_ID_KEY = "o";
	public static final String TELECOM_IDS_KEY = "s";
	public static final String EXT_KEY_Z = "z";

	public static final String YAYA_INFO_KEY = "aa";

	/** version code */
	public static int SDK_CODE = 41213;

	/** SDK标示 */
	public static int SDK_FLAG = 0;

	public static String getAppId(Context context) {
		return getStoredString(context, APP_ID_KEY);
	}

	public static String getAppSecret(Context context) {
		return getStoredString(context, APP_SECRET_KEY);
	}

	public static String getChannelId(Context context) {
		return getStoredString(context, CHANNEL_ID_KEY);
	}

	public static String getChannelSecret(Context context) {
		return getStoredString(context, CHANNEL_SECRET_KEY);
	}

	public static String getGameId(Context context) {
		return getStoredString(context, GAME_ID_KEY);
	}

	public static String getGameSecret(Context context) {
		return getStoredString(context, GAME_SECRET_KEY);
	}

	public static String getPlatformId(Context context) {
		return getStoredString(context, PLATFORM_ID_KEY);
	}

	public static int getAuthStatus(Context context) {
		return getStoredInt(context, AUTH_STATUS_KEY);
	}

	public static String getAuthMode(Context context) {
		return getStoredString(context, AUTH_MODE_KEY);
	}

	public static String getUserName(Context context) {
		return getStoredString(context, USER_NAME_KEY);
	}

	public static String getUserId(Context context) {
		return getStoredString(context, USER_ID_KEY);
	}

	public static String getTelecomPaymentIds(Context context) {
		return getStoredString(context, TELECOM_IDS_KEY);
	}

	public static String getExtraValueZ(Context context) {
		return getStoredString(context, EXT_KEY_Z);
	}

	public static String getYayaInfo(Context context) {
		return getStoredString(context, YAYA_INFO_KEY);
	}

	/**
	 * A null context or a missing key gives "". Every string getter above goes through here.
	 */
	public static String getStoredString(Context context, String key) {
		String result = "";
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SdkBaseInfo.PREFS_NAME, Context.MODE_PRIVATE);
			if (sp != null) {
				result = sp.getString(key, "");
			}
		}
		return result;
	}

	/**
	 * A missing value gives Integer.MIN_VALUE, the same sentinel LoginResponse uses for an absent
	 * authStatus. If the key holds a non-int value, getInt throws ClassCastException.
	 */
	public static int getStoredInt(Context context, String key) {
		int result = Integer.MIN_VALUE;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(SdkBaseInfo.PREFS_NAME, Context.MODE_PRIVATE);
			if (sp != null) {
				result = sp.getInt(key, Integer.MIN_VALUE);
			}
		}
		return result;
	}

}
