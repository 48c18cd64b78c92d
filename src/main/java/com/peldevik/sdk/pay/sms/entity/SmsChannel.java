/*
 * Holds a customized price and a transaction id and writes them into a JSONObject under one-letter
 * keys. getJsonKey names the object "SmsChannel".
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsChannel implements JsonEntity {
    /**
     * Stays 0.0 until setCustomizedPrice is called.
     */
    private double customizedPrice;

    private final String priceKey = "a";
    
    private String transId;
    
    private final String transIdKey = "b";
    public double getCustomizedPrice() {
        return customizedPrice;
    }
    
    public String getTransId() {
        return transId;
    }

    public void setCustomizedPrice(double customizedPrice) {
        this.customizedPrice = customizedPrice;
    }

    
    public void setTransId(String transId) {
        this.transId = transId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // JSONObject.put rejects NaN or infinite doubles with JSONException. That exception is
            // caught below, and the partly filled object is still returned.
            jsonObject.put(this.priceKey, this.customizedPrice);
            // With org.json, putting a null value removes the key, so an unset transId leaves it
            // out.
            jsonObject.put(this.transIdKey, this.transId);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    @Override
    public String getJsonKey() {
        return "SmsChannel";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only the price appears here. The transaction id is not printed.
        sb.append("SmsChannel [customizedPrice=").append(customizedPrice).append("]");

        return sb.toString();
    }
    
    

}
