/*
 * Parses the same reply twice: the base class reads the "Result" section and loginResponse reads
 * the "GameLoginResp" section.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public class LoginResultInfo extends ResultInfo {
	public LoginResponse loginResponse = new LoginResponse();
	
	@Override
	public void fromJson(JSONObject json) {
		if (null == json) {
			return;
		}
		
		super.fromJson(json);
		loginResponse.fromJson(json);
	}
	
}
