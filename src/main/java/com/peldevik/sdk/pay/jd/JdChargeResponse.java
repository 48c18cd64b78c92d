/*
 * Turns the charge reply into what the WePay call needs. After the base result fields are read,
 * the nested "ChargeResp" object gives the charge id. Its "s" object is copied field by field into
 * a TradeInfo, plus the key used to sign it. ChargeTask reads chargeId, tradeInfo and signKey from
 * here.
 */
package com.peldevik.sdk.pay.jd;

import com.peldevik.sdk.common.entity.ResultInfo;
import com.wangyin.wepay.TradeInfo;

import org.json.JSONObject;

public class JdChargeResponse extends ResultInfo {
	// Charge
	private final String chargeIdKey = "a";

	public String chargeId = "";

	public String tradeKey = "s";
	/**
	 * tradeInfo stays null when the trade object is absent, which sends ChargeTask down its
	 * error-message branch.
	 */
	public TradeInfo tradeInfo = null;
	/**
	 * signKey is read from key "p" of the trade object and is not stored on TradeInfo; ChargeTask
	 * passes it to SignUtil.sign.
	 */
	public String signKey = null;

	// TradeInfo
	private final String tokenKey = "a";
	private final String jdPinKey = "b";
	private final String outerOrderKey = "c";
	private final String userIdKey = "d";
	private final String mobileKey = "e";
	private final String merchantNumKey = "f";
	private final String remarkKey = "g";
	private final String tradeNumKey = "h";
	private final String tradeNameKey = "i";
	private final String tradeDescKey = "j";
	private final String tradeTimeKey = "k";
	private final String tradeAmountKey = "l";
	private final String currencyKey = "m";
	private final String notifyUrlKey = "n";
	private final String merchantSignKey = "o";
	private final String signKeyName = "p";

	@Override
	public JSONObject toJson() {
		// 该类仅用于接收数据，所以没有发送功能
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		JSONObject chargeJson = json.optJSONObject("ChargeResp");
		if (chargeJson != null) {
			// Keys are scoped by object: "a" here is the charge id, while inside the trade object
			// the same letter holds the token.
			this.chargeId = chargeJson.optString(chargeIdKey, "");
			JSONObject tradeJson = chargeJson.optJSONObject(tradeKey);
			if (tradeJson != null) {
				TradeInfo info = new TradeInfo();
				// Absent string fields become empty strings rather than null.
				info.token = tradeJson.optString(tokenKey, "");
				info.merchantJdPin = tradeJson.optString(jdPinKey, "");
				info.merchantOuterOrderNum = tradeJson.optString(outerOrderKey, "");
				info.merchantUserId = tradeJson.optString(userIdKey, "");
				info.merchantMobile = tradeJson.optString(mobileKey, "");
				info.merchantNum = tradeJson.optString(merchantNumKey, "");
				info.merchantRemark = tradeJson.optString(remarkKey, "");
				info.tradeNum = tradeJson.optString(tradeNumKey, "");
				info.tradeName = tradeJson.optString(tradeNameKey, "");
				info.tradeDescription = tradeJson.optString(tradeDescKey, "");
				info.tradeTime = tradeJson.optString(tradeTimeKey, "");
				// The amount is read as a long, 0 when absent, so a fractional value such as 1.5
				// becomes 1.
				info.tradeAmount = tradeJson.optLong(tradeAmountKey, 0);
				info.currency = tradeJson.optString(currencyKey, "");
				info.notifyUrl = tradeJson.optString(notifyUrlKey, "");
				// The server may send a signature here, but ChargeTask overwrites it when its own
				// signing succeeds.
				info.merchantSign = tradeJson.optString(merchantSignKey, "");
				this.tradeInfo = info;
				this.signKey = tradeJson.optString(signKeyName, "");
			}
		}
	}

	@Override
	public String toString() {
		return "JdTradeInfo [token=" + tradeInfo.token + ", merchantJdPin=" + tradeInfo.merchantJdPin + ", merchantOuterOrderNum="
				+ tradeInfo.merchantOuterOrderNum + ", merchantUserId=" + tradeInfo.merchantUserId + ", merchantMobile="
				+ tradeInfo.merchantMobile + ", merchantNum=" + tradeInfo.merchantNum + ", merchantRemark=" + tradeInfo.merchantRemark
				+ ", tradeNum=" + tradeInfo.tradeNum + ", tradeName=" + tradeInfo.tradeName + ", tradeDescription="
				+ tradeInfo.tradeDescription + ", tradeTime=" + tradeInfo.tradeTime + ", tradeAmount=" + tradeInfo.tradeAmount
				+ ", currency=" + tradeInfo.currency + ", notifyUrl=" + tradeInfo.notifyUrl + ", merchantSign=" + tradeInfo.merchantSign + "]";
	}
}
