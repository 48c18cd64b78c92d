/*
 * Reads the login token and service URL from the "UserLoginCommon" object of a parsed response
 * into public fields. It persists the token through DeviceIdentity under "yayatoken" and writes
 * the URL into the SdkBaseInfo preferences file.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.login.account.LoginApi;

public class LoginTokenStore implements JsonEntity {

	private final String tokenKey = "a";
	private final String serviceUrlKey = "b";
	
	public String token = "";
	public String serviceUrl = "";
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}

		String jsonKey = getJsonKey();
		JSONObject jValue = (JSONObject) json.opt(jsonKey);
		if (jValue == null) {
			return;
		}

		 // Both keys default to "", so a response without them stores and saves empty values over
		 // the previous ones.
		 token = jValue.optString(tokenKey, "");
		 DeviceIdentity.saveShowValue(LoginApi.context, "yayatoken", token);
		 serviceUrl = jValue.optString(serviceUrlKey, "");
			
		 // LoginApi.context must already be set here, because it is dereferenced without a null
		 // check.
		 SharedPreferences baseInfoMgr = LoginApi.context.getSharedPreferences(SdkBaseInfo.PREFS_NAME, Context.MODE_PRIVATE);
	     SharedPreferences.Editor editor = baseInfoMgr.edit();
	     editor.putString(SdkBaseInfo.SERVICE_URL_KEY, serviceUrl);
	     // commit() writes synchronously, so the new URL can be read as soon as this returns.
	     editor.commit();
	}

	@Override
	public String getJsonKey() {
		return "UserLoginCommon";
	}

}
