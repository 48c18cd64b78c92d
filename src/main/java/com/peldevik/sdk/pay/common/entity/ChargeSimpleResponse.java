/*
 * Parses a reply that carries the base result fields plus a nested "ChargeResp" object, and takes
 * only the charge token and merchant number from that object.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONObject;

import com.peldevik.sdk.common.entity.ResultInfo;

public class ChargeSimpleResponse extends ResultInfo {
	private final String KEY_TOKEN = "a";
	private final String KEY_MERCHANT_NO = "m";
	public String chargeToken = "";
	public String merchantNo = "";

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		JSONObject chargeJson = json.optJSONObject("ChargeResp");

		// When the nested object is missing, both fields keep their empty-string defaults.
		if (chargeJson != null) {
			this.chargeToken = chargeJson.optString(KEY_TOKEN, "");
			this.merchantNo = chargeJson.optString(KEY_MERCHANT_NO, "");
		}
	}

}
