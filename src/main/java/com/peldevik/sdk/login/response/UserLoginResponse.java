/*
 * Parses a login reply: the base result fields, the UserLoginResult payload, the session header
 * and the LoginTokenStore data all come from the one object. Parsing the payload also sets the
 * static VcodeController.isSending flag. Null input changes nothing.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.LoginTokenStore;
import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SessionManager;

import org.json.JSONObject;

public class UserLoginResponse extends ResultInfo {
	
	public SessionManager header = new SessionManager();
	public UserLoginResult userLoginResult = new UserLoginResult();
	public LoginTokenStore extraInfo = new LoginTokenStore();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		
		super.fromJson(json);
		userLoginResult.fromJson(json);
		header.fromJson(json);
		extraInfo.fromJson(json);
	}

}
