/*
 * Collects device, SIM, package, network and build details once, in the constructor, and writes
 * them under the "DevBase" key with one-letter JSON keys. Telephony identifiers are read only when
 * READ_PHONE_STATE is granted; otherwise they fall back to "". Most string fields are normalized
 * so that null becomes "" before toJson sees them. Only refreshImsi changes a value after
 * construction, and fromJson does nothing, so the object only travels outward.
 */
package com.peldevik.sdk.common.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements JsonEntity {
	private final String DEV_BASE_NAME = "DevBase";
	
	private final String IMSI_KEY = "a";
	private final String IMEI_KEY = "b";
	private final String GAME_VER_NAME_KEY = "c";
	private final String GAME_VER_CODE_KEY = "d";
	private final String NETWORK_KEY = "e";
	private final String PROJECT_ID_KEY = "f";
	private final String PACKAGE_NAME_KEY = "g";
	private final String SDK_VERSION_KEY = "h";
	private final String DEVICE_PARAMS_KEY = "i";
	private final String CURRENT_IMSI_KEY = "j";
	private final String ICC_ID_KEY = "k";
	private final String MAC_KEY = "l";
	private final String PHONE_MODEL_KEY = "n";
	private final String OS_KEY = "o";
	private final String DEV_ENV_KEY = "p";
	private final String GAME_NAME_KEY = "q";
	private final String PHONE_RADIO_KEY = "s";
	
	private String imsi;
	private String imei;
	private String gameVerName;
	private int gameVerCode;
	private String networkInfo;
	private String projectId;
	private String packageName;
	private int sdkVersion;
	private String deviceParams;
	private String currentImsi;
	private String iccId;
	private String mac;
	private String phoneModel;
	private String osVersion;
	private int devEnv;
	private String gameName;
	
	/** Integer.MIN_VALUE:未赋值 0:无基带 1:有基带或无权限读取 */
	private int hasPhoneRadio = Integer.MIN_VALUE;
	
	public DeviceInfo(Context context) {
		if (DeviceIdentity.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			currentImsi = DeviceIdentity.getImsi(context);
			if (currentImsi == null || currentImsi.equals("")) {
				currentImsi = "";
			}
			imei = DeviceIdentity.getDeviceId(context);
			if (imei == null || imei.equals("")) {
				imei = "";
			}
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			iccId = manager.getSimSerialNumber(); // CCID
			
			/** 
		     * PHONE_TYPE_NONE 无信号！ 
		     * PHONE_TYPE_GSM GSM信号 
		     * PHONE_TYPE_CDMA CDMA信号 
		     * PHONE_TYPE_SIP  
		     */
		    int phoneType = manager.getPhoneType();
		    // This branch and the no-permission branch both assign 0 or 1, so the
		    // Integer.MIN_VALUE start value never reaches toJson.
		    if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
		    	hasPhoneRadio = 0;
		    } else {
				hasPhoneRadio = 1;
			}
		} else {
			currentImsi = "";
			imei = "";
			iccId = "";
			hasPhoneRadio = 1;
		}
		// Unlike currentImsi above, imsi is resolved whether or not the permission is granted;
		// refreshImsi repeats this step.
		imsi = DeviceIdentity.resolveImsi(context);
		if (imsi == null || imsi.equals("")) {
			imsi = "";
		}
		// This covers a null SIM serial from the permitted branch; the no-permission branch has
		// already set iccId to "".
		if (iccId == null || iccId.equals("")) {
			iccId = "";
		}
		packageName = context.getPackageName();
		if (packageName == null || packageName.equals("")) {
			packageName = "";
		}
		
		sdkVersion = SdkBaseInfo.SDK_CODE;
		
		PackageManager pm = context.getPackageManager();
		try {
			// The lookup is for the host app's own package. If it fails, version name, version
			// code and app label fall back to "", 0 and "".
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			gameVerName = pi.versionName;
			gameVerCode = pi.versionCode;
			
			gameName = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
		} catch (NameNotFoundException e) {
			gameVerName = "";
			gameVerCode = 0;
			gameName = "";
		}
		// versionName can be null even when the lookup succeeds.
		if (gameVerName == null || "".equals(gameVerName)) {
			gameVerName = "";
		}
		
		// A network name X stays X on mobile and becomes "wifi_X" when Wi-Fi is connected; a null
		// name becomes "unknown".
		networkInfo = NetworkUtil.getNetworkName(context);
		if (networkInfo == null) {
			networkInfo = "unknown";
		} else if (NetworkUtil.isWifiConnected(context)) {
			networkInfo =  "wifi_" + networkInfo;
		}
		
		projectId = DeviceIdentity.resolveProjectId(context).trim();
		
		phoneModel = android.os.Build.MODEL;
		if (phoneModel == null || "".equals(phoneModel)) {
			phoneModel = "";
		}
		
		osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
		
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// The MAC comes from the current Wi-Fi connection info, and a null value becomes "".
		mac = wifiInfo.getMacAddress();
		if (mac == null || "".equals(mac)) {
			mac = "";
		}
		
		// deviceParams is the DeviceIdentity.md5Hex digest of mac followed by imei. It is computed
		// only when both are non-empty and is "" otherwise. For example, mac "m" and imei "i" hash
		// the string "mi".
		if (!(mac == null || "".equals(mac)) && !(imei == null || "".equals(imei))) {
			deviceParams = DeviceIdentity.md5Hex(mac + imei);
		} else {
			deviceParams = "";
		}
		
		// devEnv is copied from GameConfig during construction, so later changes there are not
		// reflected.
		devEnv = GameConfig.getDevEnv();
	}

	@Override
	public String toString() {
		return "DevBase [imsi=" + imsi + ", imei=" + imei + ", gameVerName=" + gameVerName + ", gameVerCode="
				+ gameVerCode + ", networkInfo=" + networkInfo + ", projectId=" + projectId + ", packageName="
				+ packageName + ",gameName" + gameName + ", sdkVersion=" + sdkVersion + ", deviceParams=" + deviceParams + ", currentImsi="
				+ currentImsi + ", iccId=" + iccId + ", mac=" + mac + ", phoneMod=" + phoneModel + ", os=" + osVersion 
				+ ",devEnv=" + devEnv+ ",hasPhoneRadio=" + hasPhoneRadio + "]";
	}

	@Override
	public JSONObject toJson() {
		// Each call builds a fresh JSONObject from the stored fields without reading the device
		// again, so call refreshImsi first if the IMSI may have changed.
		try {
			JSONObject json = new JSONObject();
			json.put(IMSI_KEY, imsi);
			json.put(IMEI_KEY, imei);
			json.put(GAME_VER_NAME_KEY, gameVerName);
			json.put(GAME_VER_CODE_KEY, gameVerCode);
			json.put(NETWORK_KEY, networkInfo);
			json.put(PROJECT_ID_KEY, projectId);
			json.put(PACKAGE_NAME_KEY, packageName);
			json.put(SDK_VERSION_KEY, sdkVersion);
			json.put(DEVICE_PARAMS_KEY, deviceParams);
			json.put(CURRENT_IMSI_KEY, currentImsi);
			json.put(ICC_ID_KEY, iccId);
			json.put(MAC_KEY, mac);
			json.put(PHONE_MODEL_KEY, phoneModel);
			json.put(OS_KEY, osVersion);
			json.put(DEV_ENV_KEY, devEnv);
			json.put(GAME_NAME_KEY, gameName);
			json.put(PHONE_RADIO_KEY, hasPhoneRadio);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void fromJson(JSONObject json) {
	}
	
	@Override
	public String getJsonKey() {
		// Callers nest this object's JSON under this key.
		return DEV_BASE_NAME;
	}

	/**
	 * Resolves only imsi again, using the constructor's null-to-empty rule; every other field
	 * keeps its construction-time value.
	 */
	public void refreshImsi(Context context) {
		imsi = DeviceIdentity.resolveImsi(context);
		if (imsi == null || imsi.equals("")) {
			imsi = "";
		}
	}

}
