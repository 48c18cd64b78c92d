/*
 * Reads the account id from key "a" of a nested object named "GenerateAccountResp". toJson returns
 * null because the class is read-only.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class GenerateAccountResult implements JsonEntity {
	
	private static final String NAME = "GenerateAccountResp";
	
	public static final String keyAccount = "a";
	public String accountId = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) {
			return;
		}
		// A missing key gives null and leaves accountId as it was, which is "" on a fresh
		// instance.
		JSONObject jsonObj = (JSONObject) json.opt(getJsonKey());
		if(null != jsonObj) {
			accountId = jsonObj.optString(keyAccount, "");
		}
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}
}
