/*
 * Reads the nested "UserLoginResp" object: sms prices under a, the timestamp under b, the
 * signature under c and extraSupport under e. As a side effect it sets the static
 * VcodeController.isSending, which is shared beyond this class, according to whether extraSupport
 * is present.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.VcodeController;

import org.json.JSONObject;

public class UserLoginResult implements JsonEntity {
	
	private final String NAME = "UserLoginResp";
	private final String keyA = "a";  
	private final String keyB = "b";
	private final String keyC = "c";
	/**
	 * keyD maps to the wire key "e", not "d".
	 */
	private final String keyD = "e"; 

	public String supportSmsPrices = "";
	public long timestamp = 0L;
	public String sign = ""; // 签名
	public String extraSupport = "";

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
			supportSmsPrices = jsonObj.optString(keyA, "");
			// A missing or non-numeric b gives 0.
			timestamp = jsonObj.optLong(keyB, 0L);
			sign = jsonObj.optString(keyC, "");
			extraSupport = jsonObj.optString(keyD, "");
			// A non-empty extraSupport sets isSending to true, and a missing or empty one sets it
			// to false. Without the nested object, the flag is left as it was.
			if(extraSupport != null && !extraSupport.equals("")) {
				VcodeController.isSending = true;
			}
			else {
				VcodeController.isSending = false;
			}
			Logger.logError("UserLoginRespResult -" + " ,supportSmsPrices=" + supportSmsPrices + ",timestamp=" + timestamp + ",sign=" + sign);
		}
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}
}
