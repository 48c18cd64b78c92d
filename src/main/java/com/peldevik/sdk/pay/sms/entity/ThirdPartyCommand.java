/*
 * Serializes a third-party command payload as a JSON object whose only field is the payload under
 * key a; getJsonKey reports ThirdCommand as its key.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

/**
 * 第三方命令对象
 */
public class ThirdPartyCommand implements JsonEntity {

    private final String JSON_KEY = "a";
    
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            // With org.json, putting a null value removes the key, so a null payload yields an
            // empty object.
            json = new JSONObject();
            json.put(JSON_KEY, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        
    }

    @Override
    public String getJsonKey() {
        return "ThirdCommand";
    }


}
