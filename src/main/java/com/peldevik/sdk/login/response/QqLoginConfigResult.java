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
		SdkConfig.appId = json.optString("a", "");
		if(SdkConfig.appId == null || SdkConfig.appId.equals("")) {
			SdkConfig.isLogEnabled = false;
		}else {
			SdkConfig.isLogEnabled = true;
		}
	}
	
	@Override
	public String getJsonKey() {
		return configName;
	}
}
