/*
 * Reads a charge reply into string fields that only getters expose. fromJson maps single-letter
 * keys to the charge token, order number, pay type, payer id and several channel-specific payment
 * payloads. toJson returns null, so this type is only ever filled from incoming JSON.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeResponse implements JsonEntity {
    private final String KEY_CHARGE_TOKEN = "a";
    private final String KEY_ALIPAY_ORDER_INFO = "b";
    private final String KEY_ORDER_NO = "c";

    private final String KEY_PAY_TYPE = "d";

    private final String KEY_PAYER_ID = "e";
    private final String KEY_UNION_PAY_TN = "f";

    private final String KEY_CARD_PAY_URL = "g";
    private final String KEY_PAY_URL = "h";

    /**
     * The QQ pay config is read from key q, outside the a to h sequence that the other fields use.
     */
    private final String KEY_QQ_PAY_CONFIG = "q";

    private String qqPayConfig;

    private String chargeToken;

    private String alipayOrderInfo;

    private String orderNo;

    private String payType;
    private String payerId;

    private String unionPayTn;
    private String cardPayUrl;
    private String payUrl;

    public String getQqPayConfig() {
        return qqPayConfig;
    }

    public String getChargeToken() {
        return chargeToken;
    }

    public String getAlipayOrderInfo() {
        return alipayOrderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getUnionPayTn() {
        return unionPayTn;
    }

    public String getCardPayUrl() {
        return cardPayUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject json) {
        // A null object leaves every field at its prior value, which is null on a fresh instance.
        if (json == null) {
            return;
        }

        try {
            // isNull is true both for a missing key and for an explicit JSON null. Only the token
            // falls back to an empty string, so callers can test it with equals without a null
            // check. Every other field falls back to null.
            chargeToken = (json.isNull(KEY_CHARGE_TOKEN)) ? "" : json.getString(KEY_CHARGE_TOKEN);
            alipayOrderInfo = (json.isNull(KEY_ALIPAY_ORDER_INFO)) ? null : json.getString(KEY_ALIPAY_ORDER_INFO);

            orderNo = (json.isNull(KEY_ORDER_NO)) ? null : json.getString(KEY_ORDER_NO);

            payType = (json.isNull(KEY_PAY_TYPE)) ? null : json.getString(KEY_PAY_TYPE);
            payerId = (json.isNull(KEY_PAYER_ID)) ? null : json.getString(KEY_PAYER_ID);

            unionPayTn = (json.isNull(KEY_UNION_PAY_TN)) ? null : json.getString(KEY_UNION_PAY_TN);
            cardPayUrl = (json.isNull(KEY_CARD_PAY_URL)) ? null : json.getString(KEY_CARD_PAY_URL);

            payUrl = (json.isNull(KEY_PAY_URL)) ? null : json.getString(KEY_PAY_URL);
            qqPayConfig = (json.isNull(KEY_QQ_PAY_CONFIG)) ? null : json.getString(KEY_QQ_PAY_CONFIG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsonKey() {
        return "ChargeResp";
    }


}
