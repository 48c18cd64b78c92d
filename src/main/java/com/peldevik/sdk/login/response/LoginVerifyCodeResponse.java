/*
 * Parses a reply to a login by verification code: the base result fields, then the returned code,
 * then the session header, each read from the same top-level object. Null input returns early.
 */
package com.peldevik.sdk.login.response;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SessionManager;

import org.json.JSONObject;

public class LoginVerifyCodeResponse extends ResultInfo {
	
	public LoginVerifyCodeResult verifyCodeResult = new LoginVerifyCodeResult();
	public SessionManager header = new SessionManager();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		
		super.fromJson(json);

		verifyCodeResult.fromJson(json);
		header.fromJson(json);
	}

}
