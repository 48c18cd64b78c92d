/*
 * Builds the registration body. Each of username, password, phone and email is written under keys
 * a to d only when it is non-null and non-empty, while regType is always written under e. For
 * example, username "u1" with the other strings empty and regType 2 gives {"a":"u1","e":2}.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements JsonEntity {
	
	public static final String NAME = "UserReg";
	
	private final String keyA = "a";
	private final String keyB = "b";
	private final String keyC = "c";
	private final String keyD = "d";
	private final String keyE = "e";
	
	private String username ="";
	private String password="";
	private String phone="";
	private String email = "";
	/**
	 * Because regType is always written, the body is never empty, even when all four strings are
	 * missing.
	 */
	private int regType =  1;

	public UserRegRequest(String username, String password, String phone, String email, int regType) {
		super();
		this.username = username;
		this.password = password;
		this.phone = phone;
		this.regType = regType;
		this.email = email;
	}
	
	@Override
	public JSONObject toJson() {
		try{
			JSONObject json = new JSONObject();
			// Null or empty values are skipped, so the key is absent from the body rather than
			// sent blank.
			if(null != username && !"".equals(username)) {
				json.put(keyA, username);
			}
			
			if(null != password && !"".equals(password)) {
				json.put(keyB, password);
			}
			
			if(null != phone && !"".equals(phone)) {
				json.put(keyC, phone);
			}
			
			if(null != email && !"".equals(email)) {
				json.put(keyD, email);
			}
			json.put(keyE, regType);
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
