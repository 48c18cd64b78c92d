/*
 * Wraps a single login-type integer into a JSON body under key "a", filed under the name
 * "GameLogin". fromJson is empty, so the class only serializes.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginRequest implements JsonEntity {

	public static final String NAME = "GameLogin";
	public int loginType = 0;
	private final String keyName = "a";

	public GameLoginRequest(int loginType) {
		super();
		this.loginType = loginType;
	}

	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(keyName, loginType);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned only after a JSONException, once its stack trace has been printed.
		return null;
	}

	public void fromJson(JSONObject json) {

	}

	public String getJsonKey() {
		return NAME;
	}

}
