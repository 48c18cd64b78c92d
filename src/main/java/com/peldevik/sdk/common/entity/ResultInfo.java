/*
 * Reads the "Result" section of a server reply into a code and a message, where SUCCESS_CODE 0
 * means success.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public class ResultInfo implements JsonEntity {
	public static final int SUCCESS_CODE = 0;
	
	private final String RESULT_KEY = "Result";
	private final String CODE_KEY = "a";
	private final String MESSAGE_KEY = "b";
	
	/** 错误码类型，成功时为0 */
	public int resultCode = Integer.MIN_VALUE;
	/** 错误信息 */
	public String resultMessage = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (null == json) {
			return;
		}
		
		JSONObject result = (JSONObject) json.opt(getJsonKey());
		if (null == result) {
			return;
		}
		
		// A missing section or code leaves resultCode at Integer.MIN_VALUE, which callers can tell
		// apart from 0.
		resultCode = result.optInt(CODE_KEY, Integer.MIN_VALUE);
		resultMessage = result.optString(MESSAGE_KEY, "");
	}

	@Override
	public String getJsonKey() {
		return RESULT_KEY;
	}
	
}
