/*
 * Reply holder that reads a code and a message from JSON under one-letter keys. A missing or null
 * value becomes an empty string.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayAck implements JsonEntity {
	
	private final String codeKey = "a";
	private final String messageKey = "b";
	
	private String code;
	private String message;
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		try {
			// isNull is true both for an absent key and for JSON null. Android's getString also
			// turns non-string values into text, so a number 5 becomes "5".
			code = jsonObject.isNull(this.codeKey) ? "" : jsonObject
					.getString(this.codeKey);

			message = jsonObject.isNull(this.messageKey) ? "" : jsonObject
					.getString(this.messageKey);

		} catch (JSONException e) {
			// If an exception occurs, fields assigned before it keep their new values and later
			// fields keep their old ones.
			e.printStackTrace();
		}
	}

	@Override
	public String getJsonKey() {
		return null;
	}

}
