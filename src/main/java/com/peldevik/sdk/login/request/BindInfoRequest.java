/*
 * Builds the JSON body for binding an account to a user: the constructor stores the user id, bind
 * account, sign and bindType, and toJson writes them under single-letter keys a to d. getJsonKey
 * supplies the name the body is filed under, and fromJson does nothing, so the class only
 * serializes.
 */
package com.peldevik.sdk.login.request;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoRequest implements JsonEntity {
	public static final String NAME = "BindInfo";
	
	/**
	 * Wire keys; toJson writes userId under a, bindAccount under b, bindSign under c and bindType
	 * under d.
	 */
	public final String keyA = "a";
	public final String keyB = "b";
	public final String keyC = "c";
	public final String keyD = "d";
	
	public String userId = "";
	public String bindAccount = "";
	public String bindSign = "";
	
	public int bindType = 0;
	
	/**
	 * Named values for bindType; the constructor does not check that bindType is one of them.
	 */
	public static final int TYPE_FIRST= 1;
	public static final int TYPE_SECOND = 2;

	public BindInfoRequest(String userId, String bindAccount, String bindSign,
			int bindType) {
		super();
		this.userId = userId;
		this.bindAccount = bindAccount;
		this.bindSign = bindSign;
		this.bindType = bindType;
	}

	@Override
	public JSONObject toJson() {
		try{
			JSONObject json = new JSONObject();
			json.put(keyA, userId);
			json.put(keyB, bindAccount);
			json.put(keyC, bindSign);
			json.put(keyD, bindType);
			return json;
		}catch(JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException, so callers get null instead of an
		// exception.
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
