/*
 * Describes one item in a payment entry's telecom list: props id and name, pay code, quota flag,
 * money and transaction id. Reading and writing use the same keys a to f, so a parsed item is
 * written back under the same keys.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class TelecomPayInfo implements JsonEntity {
	private final String KEY_PROPS_ID = "a";
	private final String KEY_PROPS_NAME = "b";
	private final String KEY_PAY_CODE = "c";
	private final String KEY_SUPPORT_QUOTA = "d";
	private final String KEY_MONEY = "e";
	private final String KEY_TRANS_ID = "f";

	public String propsId = "";

	public String propsName = "";
	public String payCode = "";
	/**
	 * Integer.MIN_VALUE marks a quota that was absent, keeping it distinct from a real 0.
	 */
	public int supportQuota = Integer.MIN_VALUE;
	public double money = 0d;
	public String transId = "";

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		this.propsId = json.optString(KEY_PROPS_ID, "");
		this.propsName = json.optString(KEY_PROPS_NAME, "");
		this.payCode = json.optString(KEY_PAY_CODE, "");
		// optInt also falls back to MIN_VALUE when the value is present but not numeric.
		this.supportQuota = json.optInt(KEY_SUPPORT_QUOTA, Integer.MIN_VALUE);
		this.money = json.optDouble(KEY_MONEY, 0);
		this.transId = json.optString(KEY_TRANS_ID, "");
	}

	@Override
	public String toString() {
		// The string ends with a newline, so each item in a printed list breaks onto its own line.
		return "propsId=" + propsId + ",propsName=" + propsName + ",payCode=" + payCode + ",supportQuota="
				+ supportQuota + ",money=" + money + ",transId=" + transId + "\n";
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(KEY_PROPS_ID, propsId);
			json.put(KEY_PROPS_NAME, propsName);
			json.put(KEY_PAY_CODE, payCode);
			json.put(KEY_SUPPORT_QUOTA, supportQuota);
			json.put(KEY_MONEY, money);
			json.put(KEY_TRANS_ID, transId);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getJsonKey() {
		return "TelecomPay";
	}
}
