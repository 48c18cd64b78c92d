/*
 * Builds the JSON body for a password change: the constructor captures the account, new password,
 * verification code, old password and pwdType, and toJson writes all five under keys a to e. Empty
 * strings are written as empty values rather than left out, unlike UserRegRequest. fromJson is
 * empty.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest implements JsonEntity {
	public static final String NAME = "UpdatePwd";

	public final String keyA = "a";
	public final String keyB = "b";
	public final String keyC = "c";
	public final String keyD = "d";
	public final String keyE = "e";

	private String account = "";
	private String newPassword = "";
	private String verifyCode = "";
	private String oldPassword = "";
	/**
	 * The default of 1 never reaches the wire, because the only constructor always overwrites it.
	 */
	private int pwdType = 1;

	public UpdatePwdRequest(String account, String newPassword,
			String verifyCode, String oldPassword, int pwdType) {
		super();
		this.account = account;
		this.newPassword = newPassword;
		this.verifyCode = verifyCode;
		this.oldPassword = oldPassword;
		this.pwdType = pwdType;
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(keyA, account);
			json.put(keyB, newPassword);
			json.put(keyC, verifyCode);
			json.put(keyD, oldPassword);
			json.put(keyE, pwdType);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null only when a put throws JSONException.
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

	@Override
	public String getJsonKey() {
		return NAME;
	}

}
