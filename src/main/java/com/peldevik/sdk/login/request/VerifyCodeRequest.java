/*
 * Packs a phone number, a code and a codeType into JSON under keys a, b and c, filed under
 * "VerifyCode". fromJson is empty, so the class only sends.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest implements JsonEntity {

	public static final String NAME = "VerifyCode";
	
	/**
	 * These keys are static, unlike those in the sibling requests, so they can be read without an
	 * instance.
	 */
	public static final String keyA = "a";
	public static final String keyB = "b";
	public static final String keyC = "c";
	
	private String phone = "";
	private String code = "";
	private int codeType = 1;

	public VerifyCodeRequest(String phone, String code, int codeType) {
		super();
		this.phone = phone;
		this.code = code;
		this.codeType = codeType;
	}

	@Override
	public JSONObject toJson() {
		try{
			JSONObject json = new JSONObject();
			json.put(keyA, phone);
			json.put(keyB, code);
			json.put(keyC, codeType);
			return json;
		}catch(JSONException e) {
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
