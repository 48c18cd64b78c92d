/*
 * Reads the one-key login payload from the nested "OneKeyGameResp" object: the token under a, the
 * user id under b, the nonce under c, the timestamp under d and the signature under e. toJson
 * returns null, so the class only reads.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONObject;

public class OneKeyGameResult implements JsonEntity {
	
	private static final String NAME = "OneKeyGameResp";
	private final String keyA = "a";  
	private final String keyB = "b";  
	private final String keyC = "c";
	private final String keyD = "d";
	private final String keyE = "e";  	 	 
	
	public String accessToken = "";
	public String userId = "";
	public String nonce = ""; 
	public long timestamp = 0L; //时间戳 
	public String sign = ""; // 签名

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) {
			return;
		}
		// If the nested object is absent, every field keeps its prior value.
		JSONObject jsonObj = (JSONObject) json.opt(getJsonKey());
		if(null != jsonObj) {
			// userId comes from key b and accessToken from key a; each field is read
			// independently, so the order of these reads does not matter.
			userId = jsonObj.optString(keyB, "");
			accessToken = jsonObj.optString(keyA, "");
			nonce = jsonObj.optString(keyC, "");
			// optLong yields 0 when d is missing or cannot be read as a number.
			timestamp = jsonObj.optLong(keyD, 0L);
			sign = jsonObj.optString(keyE, "");
			Logger.logError("OneKeyGameRespResult -" + " ,timestamp=" + timestamp + ",sign=" + sign);
		}
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}
}
