/*
 * Reads the common result fields, then the generated account id, from the same JSON object. Null
 * input leaves both untouched.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultInfo;

import org.json.JSONObject;

public class GenerateAccountResponse extends ResultInfo {
	
	public GenerateAccountResult accountResult = new GenerateAccountResult();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		
		super.fromJson(json);
		accountResult.fromJson(json);
	}

}
