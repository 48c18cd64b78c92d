/*
 * Parses the "GameLoginResp" section of a login reply into public fields. As side effects,
 * fromJson also writes parts of the reply into global state: static GameConfig and SdkConfig
 * settings, the static yayaInfo, preference values through PrefsUtils and DeviceIdentity, and a
 * SharedPreferences file that SdkBaseInfo reads back. Missing values read as "" for strings, 0 for
 * sdkMode and Integer.MIN_VALUE for authStatus.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.PrefsUtils;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.login.response.QqLoginConfigResult;
import com.peldevik.sdk.login.response.SinaLoginConfigResult;

import org.json.JSONObject;

/**
 * 登录响应信息
 */
public class LoginResponse implements JsonEntity {
	
	public String telecomPaymentIds = "";
	
	public String authMode = "";
	public String userName = "";
	public String userId = "";
	
	public String serviceQq = "";
	public String serviceEmail = "";
	
	public String servicePhone = "";
	public String bbsUrl = "";
	
	public String findPasswordSmsBody = "";
	public String findPasswordSmsNumber = "";
	
	public String termsUrl = "";
	/**
	 * Integer.MIN_VALUE marks a reply with no auth status; SdkBaseInfo.getAuthStatus uses the same
	 * marker.
	 */
	public int authStatus = Integer.MIN_VALUE;
	public String aiUrl = "";
	public String pushUrl = "";
	
	public int sdkMode = 0;
	
	public String serverUrl = "";
	/** 服务器下发的IMSI前缀，非空时保存IMSI时加在前面 */
	public String imsiPrefix = "";
	
	/**
	 * The field is static, so every instance shares the value from the last parsed reply.
	 */
	public static String yayaInfo = "";

	private static final String LOGIN_RESP_NAME = "GameLoginResp";
	
	private static final String SERVICE_QQ_KEY = "a";
	private static final String SERVICE_EMAIL_KEY = "b";
	private static final String SERVICE_PHONE_KEY = "c";
	private static final String BBS_URL_KEY = "d";
	private static final String AUTH_MODE_KEY = "m";
	private static final String USER_NAME_KEY = "n";
	private static final String USER_ID_KEY = "o";
	private static final String FIND_PASSWORD_SMS_BODY_KEY = "e";
	private static final String FIND_PASSWORD_SMS_NUMBER_KEY = "f";
	private static final String TERMS_URL_KEY = "g";
	private static final String AUTH_STATUS_KEY = "h";
	private static final String QQ_LOGIN_CONFIG_KEY = "i";
	private static final String SINA_LOGIN_CONFIG_KEY = "j";
	private static final String TIMEOUT_SECONDS_KEY = "r";
	private static final String TELECOM_IDS_KEY = "s";
	private static final String CACHE_SECONDS_KEY = "t";
	private static final String SERVER_URL_KEY = "u";
	private static final String SDK_MODE_KEY = "v";
	
	/** 服务器返回flags项包含的标志位 */
	private static final String FLAGS_KEY = "w";
	private static final String SWITCH_KEY = "x";
	private static final String YAYA_INFO_KEY = "aa";
	private static final String YAYA_TYPE_KEY = "ab";
	private static final String YAYA_NAME_KEY = "ac";
	/** 雅雅消耗类型key */
	private static final String YAYA_CONSUMPTION_KEY = "ad";
	private static final String AI_URL_KEY = "ai";
	private static final String PUSH_URL_KEY = "aj";
	
	public QqLoginConfigResult qqLoginConfig = new QqLoginConfigResult();
	
	public SinaLoginConfigResult sinaLoginConfig = new SinaLoginConfigResult();
	/** 服务器标志位对象 */
	private int flags = 0;
	
	public DataTypeInfo[] dataTypes = null;
	/** 业务相关开关 */
	public boolean switchOne = false;
	public boolean switchTwo = false;
	/**雅雅开关和爱拍开关*/
	public boolean yayaSwitch = false;
	public boolean aipaiSwitch = false;
	public String yayaType = "";
	public String yayaName = "";//鸭鸭名称的区分
	public String yayaConsumptionType = "";//刷雅雅消耗的模式
	
	/** 创建空的登录响应对象 */
	public static LoginResponse create() {
		return new LoginResponse();
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (null == json) {
			return;
		}
		// The reply nests these values one level down, under getJsonKey(); a missing section
		// leaves every field and global setting untouched.
		JSONObject gameLoginResp = (JSONObject) json.opt(getJsonKey());
		if (null == gameLoginResp) {
			return;
		}
		serviceQq = gameLoginResp.optString(SERVICE_QQ_KEY, "");
		serviceEmail = gameLoginResp.optString(SERVICE_EMAIL_KEY, "");
		servicePhone = gameLoginResp.optString(SERVICE_PHONE_KEY, "");
		bbsUrl = gameLoginResp.optString(BBS_URL_KEY, "");
		authMode = gameLoginResp.optString(AUTH_MODE_KEY, "");
		userName = gameLoginResp.optString(USER_NAME_KEY, "");
		userId = gameLoginResp.optString(USER_ID_KEY, "");

		findPasswordSmsBody = gameLoginResp.optString(FIND_PASSWORD_SMS_BODY_KEY, "");
		findPasswordSmsNumber = gameLoginResp.optString(FIND_PASSWORD_SMS_NUMBER_KEY, "");
		termsUrl = gameLoginResp.optString(TERMS_URL_KEY, "");
		authStatus = gameLoginResp.optInt(AUTH_STATUS_KEY, Integer.MIN_VALUE);
		
		// The flag values decode as follows: 1 sets switchOne; 2 sets switchTwo only if 1 is also
		// set; 4 sets yayaSwitch; 0x10 sets aipaiSwitch. Other bits are ignored. For example,
		// flags 0x13 turns on switchOne, switchTwo and aipaiSwitch, while flags 2 alone turns on
		// nothing. Switches are only ever set to true here, so parse each reply into a fresh
		// instance from create().
		flags = gameLoginResp.optInt(FLAGS_KEY);
		if (1 == (flags & 1)) {
			switchOne = true;
		}
		if (2 == (flags & 2) && switchOne) {
			switchTwo = true;
		}
		if (4 == (flags & 4)) {
			yayaSwitch = true;
		}
		// 爱拍标记位
		if (0x10 == (flags & 0x10)) {
			aipaiSwitch = true;
		}
		aiUrl = gameLoginResp.optString(AI_URL_KEY, "");
		pushUrl = gameLoginResp.optString(PUSH_URL_KEY, "");
		// 应用保存雅雅开关和爱拍开关
		PrefsUtils.putBoolean(LoginApi.context, "THIRDSWITCH", "yayaSwitch",
				yayaSwitch);
		// Both switch values, yayaSwitch just above and aipaiSwitch here, are saved to the
		// "THIRDSWITCH" preferences through the static LoginApi.context.
		PrefsUtils.putBoolean(LoginApi.context, "THIRDSWITCH", "aipaiSwitch",
				aipaiSwitch);

		sdkMode = gameLoginResp.optInt(SDK_MODE_KEY, 0);
		// Any non-zero sdkMode selects GameConfig.paramMode 2, and a missing or zero value selects
		// 0; this setting is global.
		if (0 != sdkMode) {
			GameConfig.paramMode = 2;
		} else {
			GameConfig.paramMode = 0;
		}
		
		serverUrl = gameLoginResp.optString(SERVER_URL_KEY, "");
		// The server URL string is passed to DeviceIdentity.saveImsi along with the static
		// context.
		DeviceIdentity.saveImsi(LoginApi.context, serverUrl);
		
		// A missing key resets SdkConfig.timeoutSeconds to 30; like cacheSeconds below, it is
		// overwritten on every parse.
		SdkConfig.timeoutSeconds = gameLoginResp.optInt(TIMEOUT_SECONDS_KEY, 30);
		
		// Key "t" feeds cacheSeconds, default 180.
		SdkConfig.cacheSeconds = gameLoginResp.optInt(CACHE_SECONDS_KEY, 180);

		yayaInfo = gameLoginResp.optString(YAYA_INFO_KEY, "");

		yayaType = gameLoginResp.optString(YAYA_TYPE_KEY, "");
		// Each yaya value is also stored through DeviceIdentity.saveShowValue under its own name.
		DeviceIdentity.saveShowValue(LoginApi.context, "yayatype", yayaType);

		yayaName = gameLoginResp.optString(YAYA_NAME_KEY, "");
		DeviceIdentity.saveShowValue(LoginApi.context, "yayaname", yayaName);
		
		yayaConsumptionType = gameLoginResp.optString(YAYA_CONSUMPTION_KEY, "");
		DeviceIdentity.saveShowValue(LoginApi.context, "yayaonsumptiontype", yayaConsumptionType);
		
		telecomPaymentIds = gameLoginResp.optString(TELECOM_IDS_KEY, "");
		Logger.logError("canUseTelecomChargePaymentIds=" + telecomPaymentIds);
		
		// QQ、新浪登录配置
		JSONObject jsonObject = (JSONObject) gameLoginResp.opt(QQ_LOGIN_CONFIG_KEY);
		// A present config object is parsed into qqLoginConfig, and an absent one sets
		// SdkConfig.isQqLoginEnabled to false. The Sina config below follows the same rule with
		// isSinaLoginEnabled.
		if (jsonObject != null) {
			qqLoginConfig.fromJson(jsonObject);
		} else {
			SdkConfig.isQqLoginEnabled = false;
		}
		jsonObject = (JSONObject) gameLoginResp.opt(SINA_LOGIN_CONFIG_KEY);
		if (jsonObject != null) {
			sinaLoginConfig.fromJson(jsonObject);
		} else {
			SdkConfig.isSinaLoginEnabled = false;
		}
		
		// 保存客服联系方式等配置到SharedPreferences中
		if (LoginApi.context == null) {
			return;
		}
		SharedPreferences sp = LoginApi.context.getSharedPreferences(SdkBaseInfo.PREFS_NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			Logger.logError("-------更新SDKBaseInfo-------");
			Editor editor = sp.edit();
			// These keys and the PREFS_NAME file match SdkBaseInfo's constants, which lets
			// SdkBaseInfo's static getters read the values back without a LoginResponse instance.
			editor.putString(SERVICE_QQ_KEY, serviceQq);
			editor.putString(SERVICE_EMAIL_KEY, serviceEmail);
			editor.putString(SERVICE_PHONE_KEY, servicePhone);
			editor.putString(BBS_URL_KEY, bbsUrl);
			editor.putString(FIND_PASSWORD_SMS_BODY_KEY, findPasswordSmsBody);
			editor.putString(FIND_PASSWORD_SMS_NUMBER_KEY, findPasswordSmsNumber);
			editor.putString(TERMS_URL_KEY, termsUrl);
			editor.putInt(AUTH_STATUS_KEY, authStatus);
			editor.putString(AUTH_MODE_KEY, authMode);
			editor.putString(USER_NAME_KEY, userName);
			editor.putString(USER_ID_KEY, userId);
			editor.putString(TELECOM_IDS_KEY, telecomPaymentIds);
			editor.putString(YAYA_INFO_KEY, aiUrl);
			// commit writes synchronously, so SdkBaseInfo can read the values as soon as fromJson
			// returns.
			editor.commit();
		}
	}

	@Override
	public String getJsonKey() {
		return LOGIN_RESP_NAME;
	}

}
