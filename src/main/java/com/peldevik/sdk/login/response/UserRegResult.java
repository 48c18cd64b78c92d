/*
 * Reads the user token from a, the timestamp from b and the signature from c of the nested
 * "UserRegResp" object. Missing keys give "" or 0, and a missing object leaves the fields
 * unchanged. toJson returns null, so the class only parses.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class UserRegResult implements JsonEntity {
	
	 public String userToken = "";
	 public long timestamp = 0L; //时间戳 
	 public String sign = ""; // 签名
	 private final String NAME = "UserRegResp";
	 private final String keyA = "a";
	 private final String keyB = "b";
	 private final String keyC = "c";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) {
			return;
		}
		JSONObject jsonObj = (JSONObject) json.opt(getJsonKey());
		if(null != jsonObj) {
			userToken = jsonObj.optString(keyA, "");
			timestamp = jsonObj.optLong(keyB, 0L);
			sign = jsonObj.optString(keyC, "");
		}
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}
}
