/*
 * Parses the charge reply for WeChat pay. After the base result fields, it reads the order id and
 * a nested detail object from the ChargeResp object. Every field defaults to an empty string, so a
 * null input, a missing ChargeResp or a missing detail object leaves them empty rather than null.
 */
package com.peldevik.sdk.pay.weixin;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONObject;

/**
 * 充值结果
 */
public class ChargeResponse extends ResultInfo {

	private final String ORDER_ID_KEY = "a";
	private final String DETAIL_KEY = "e";

	public String orderId = "";

	private final String PREPAY_ID_KEY = "a";
	private final String PARTNER_KEY = "b";
	private final String NONCE_KEY = "c";
	private final String TIMESTAMP_KEY = "d";
	private final String SIGN_KEY = "e";
	private final String PACKAGE_KEY = "f";
	private final String EXTRA_KEY = "g";
	private final String RETURN_URL_KEY = "h";

	public String appId = "";
	public String partnerId = "";
	public String prepayId = "";
	public String nonceStr = "";
	public String timeStamp = "";
	public String packageValue = "";
	public String sign = "";

	public String signType = "";
	public String remark = "";

	public ChargeResponse() {
		super();
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);

		JSONObject respJson = json.optJSONObject("ChargeResp");

		if (respJson != null) {
			// Key a of ChargeResp holds the order id, which ChargeTask stores as the page's
			// subject.
			orderId = respJson.optString(ORDER_ID_KEY, "");
			Logger.logError("Weixin Pay orderID => [" + orderId + "]");
			JSONObject jObject = respJson.optJSONObject(DETAIL_KEY);
			if (jObject != null) {
				// Detail keys a to h are read, in that order, into appId, partnerId, prepayId,
				// nonceStr, timeStamp, packageValue, sign and signType; a missing key gives an
				// empty string.
				appId = jObject.optString(
						PREPAY_ID_KEY,
						"");
				partnerId = jObject.optString(
						PARTNER_KEY,
						"");
				prepayId = jObject.optString(
						NONCE_KEY,
						"");
				nonceStr = jObject.optString(
						TIMESTAMP_KEY,
						"");
				timeStamp = jObject.optString(
						SIGN_KEY,
						"");
				packageValue = jObject.optString(
						PACKAGE_KEY,
						"");
				sign = jObject.optString(
						EXTRA_KEY, "");
				signType = jObject.optString(RETURN_URL_KEY,
						"");
			}
		}
	}
}
