/*
 * Serializes a server id and a role id into a JSON object under single-letter keys, sent under the
 * "Charge" key. It only writes: fromJson leaves the object unchanged.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeRequest implements JsonEntity {
    public static final String KEY_SERVER_ID = "a";
    public static final String KEY_ROLE_ID = "b";

    private String serverId;

    private String roleId;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // org.json put removes the key when the value is null, so a null serverId or roleId is
            // simply absent from the output.
            json.put(KEY_SERVER_ID, serverId);
            json.put(KEY_ROLE_ID, roleId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

    @Override
    public String getJsonKey() {
        return "Charge";
    }

}
