/*
 * Reads the Sina app id from key "a" of the given object itself and writes it into the static
 * SdkConfig. Sina login is enabled only when the id is non-empty.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class SinaLoginConfigResult implements JsonEntity {
	
	private final String configName = "SinaLoginConfig";

	@Override
	public JSONObject toJson() {
		return null;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if(null == json) {
			return;
		}
		SdkConfig.sinaAppId = json.optString("a", "");
		// A missing key yields "" through the optString default, so the flag is false. For
		// example, {"a":"x"} sets it to true.
		if(SdkConfig.sinaAppId == null || SdkConfig.sinaAppId.equals("")) {
			SdkConfig.isSinaLoginEnabled = false;
		}else {
			SdkConfig.isSinaLoginEnabled = true;
		}
	}
	
	@Override
	public String getJsonKey() {
		return configName;
	}
}
