package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeResponse implements JsonEntity {
    private final String KEY_CHARGE_TOKEN = "a";
    private final String KEY_MERCHANT_ID = "b";
    private final String KEY_ORDER_NO = "c";

    private final String KEY_PAY_TYPE = "d";

    private final String KEY_PAYER_ID = "e";
    private final String KEY_PAY_MONEY = "f";

    private final String KEY_PAY_DESC = "g";
    private final String KEY_PAY_TIME = "h";

    private final String KEY_PAY_STATUS = "q";

    private String payStatus;

    private String chargeToken;

    private String merchantId;

    private String orderNo;

    private String payType;
    private String payerId;

    private String payMoney;
    private String payDesc;
    private String payTime;

    public String getPayStatus() {
        return payStatus;
    }

    public String getChargeToken() {
        return chargeToken;
    }

    public String getMerchantId() {
        return merchantId;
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

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public String getPayTime() {
        return payTime;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            chargeToken = (json.isNull(KEY_CHARGE_TOKEN)) ? "" : json.getString(KEY_CHARGE_TOKEN);
            merchantId = (json.isNull(KEY_MERCHANT_ID)) ? null : json.getString(KEY_MERCHANT_ID);

            orderNo = (json.isNull(KEY_ORDER_NO)) ? null : json.getString(KEY_ORDER_NO);

            payType = (json.isNull(KEY_PAY_TYPE)) ? null : json.getString(KEY_PAY_TYPE);
            payerId = (json.isNull(KEY_PAYER_ID)) ? null : json.getString(KEY_PAYER_ID);

            payMoney = (json.isNull(KEY_PAY_MONEY)) ? null : json.getString(KEY_PAY_MONEY);
            payDesc = (json.isNull(KEY_PAY_DESC)) ? null : json.getString(KEY_PAY_DESC);

            payTime = (json.isNull(KEY_PAY_TIME)) ? null : json.getString(KEY_PAY_TIME);
            payStatus = (json.isNull(KEY_PAY_STATUS)) ? null : json.getString(KEY_PAY_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsonKey() {
        return "ChargeResp";
    }


}
