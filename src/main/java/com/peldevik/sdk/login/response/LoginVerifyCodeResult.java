/*
 * Extracts the verification code from key "a" of the nested "LoginVerifyCode" object. If that
 * object is missing, verifyCode keeps its previous value, which is "" on a fresh instance.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class LoginVerifyCodeResult implements JsonEntity {
	
	private final String NAME = "LoginVerifyCode";
	
	public String verifyCode = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) {
			return;
		}
		// The result is cast straight to JSONObject, so this key is expected to hold an object.
		JSONObject jsonObj = (JSONObject) json.opt(getJsonKey());
		if(null != jsonObj) {
			verifyCode = jsonObj.optString("a", "");
		}
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}
}
