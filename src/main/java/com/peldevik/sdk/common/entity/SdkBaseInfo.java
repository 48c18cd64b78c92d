/*
 * Gives static access to the values that LoginResponse.fromJson saves in the PREFS_NAME
 * SharedPreferences file, plus SDK-wide constants. Each getter reads one one-letter key, and these
 * keys must stay equal to the ones LoginResponse writes, or the getters return defaults. String
 * lookups fall back to "", and the int lookup falls back to Integer.MIN_VALUE, when the context is
 * null, the file cannot be opened or the key was never written.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkBaseInfo {

	public static boolean initialized = false;

	public static final String PREFS_NAME = "csdkbaseinfo";

	public static final String SERVICE_QQ_KEY = "a";
	public static final String SERVICE_EMAIL_KEY = "b";
	public static final String SERVICE_PHONE_KEY = "c";
	public static final String BBS_URL_KEY = "d";
	public static final String FIND_PASSWORD_SMS_BODY_KEY = "e";
	public static final String FIND_PASSWORD_SMS_NUMBER_KEY = "f";
	public static final String TERMS_URL_KEY = "g";
	public static final String AUTH_STATUS_KEY = "h";
	public static final String AUTH_MODE_KEY = "m";
	public static final String USER_NAME_KEY = "n";
	public static final String USER_ID_KEY = "o";
	public static final String TELECOM_IDS_KEY = "s";
	public static final String SERVICE_URL_KEY = "z";

	public static final String YAYA_INFO_KEY = "aa";

	/** version code */
	public static int SDK_CODE = 41213;

	/** SDK标示 */
	public static int SDK_FLAG = 0;

	/**
	 * The getters open the preferences on every call and cache nothing, so they reflect the latest
	 * commit.
	 */
	public static String getServiceQq(Context context) {
		return getStoredString(context, SERVICE_QQ_KEY);
	}

	public static String getServiceEmail(Context context) {
		return getStoredString(context, SERVICE_EMAIL_KEY);
	}

	public static String getServicePhone(Context context) {
		return getStoredString(context, SERVICE_PHONE_KEY);
	}

	public static String getBbsUrl(Context context) {
		return getStoredString(context, BBS_URL_KEY);
	}

	public static String getFindPasswordSmsBody(Context context) {
		return getStoredString(context, FIND_PASSWORD_SMS_BODY_KEY);
	}

	public static String getFindPasswordSmsNumber(Context context) {
		return getStoredString(context, FIND_PASSWORD_SMS_NUMBER_KEY);
	}

	public static String getTermsUrl(Context context) {
		return getStoredString(context, TERMS_URL_KEY);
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

	public static String getServiceUrl(Context context) {
		return getStoredString(context, SERVICE_URL_KEY);
	}

	public static String getYayaInfo(Context context) {
		return getStoredString(context, YAYA_INFO_KEY);
	}

	/**
	 * Every String getter uses this method. For example, getUserName(null) returns "" without
	 * touching preferences; with a context it returns whatever was last committed under "n", or ""
	 * if nothing was.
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
	 * getAuthStatus uses this method. Integer.MIN_VALUE is both the no-context result and the
	 * missing-key default, matching LoginResponse's unset authStatus.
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
