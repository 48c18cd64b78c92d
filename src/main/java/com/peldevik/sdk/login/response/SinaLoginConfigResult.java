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
		SdkConfig.sessionToken = json.optString("a", "");
		if(SdkConfig.sessionToken == null || SdkConfig.sessionToken.equals("")) {
			SdkConfig.isTestMode = false;
		}else {
			SdkConfig.isTestMode = true;
		}
	}
	
	@Override
	public String getJsonKey() {
		return configName;
	}
}
