/*
 * Reads the QQ app id from key "a" of the given object itself, not from a nested one, and stores
 * it in the static SdkConfig. QQ login is switched on only when that id is non-empty.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class QqLoginConfigResult implements JsonEntity {
	
	private final String configName = "QqLoginConfig";

	@Override
	public JSONObject toJson() {
		return null;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if(null == json) {
			return;
		}
		SdkConfig.qqAppId = json.optString("a", "");
		// optString with a "" default turns a missing key into "", so a missing or empty id both
		// disable login. For example, {"a":""} sets isQqLoginEnabled to false.
		if(SdkConfig.qqAppId == null || SdkConfig.qqAppId.equals("")) {
			SdkConfig.isQqLoginEnabled = false;
		}else {
			SdkConfig.isQqLoginEnabled = true;
		}
	}
	
	@Override
	public String getJsonKey() {
		return configName;
	}
}
