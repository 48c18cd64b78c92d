/*
 * Builds the "ChargeStyle" request JSON from server, role, amount, extra text and style id. The
 * amount and extra text are written only when they carry a value. fromJson is empty, so JSON is
 * never read back.
 */
package com.peldevik.sdk.pay.common.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeStyleRequest implements JsonEntity, Serializable {
  public static final String KEY_SERVER_ID = "a";
  public static final String KEY_ROLE_ID = "b";
  public static final String KEY_MONEY = "d";
  public static final String KEY_EXTRA = "e";
  public static final String KEY_STYLE_ID = "f";

  private String serverId;
  private String roleId;

  private double money = 0d;
  private String extraInfo = "";
  private int styleId = 0;

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setMoney(double money) {
    this.money = money;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setStyleId(int styleId) {
    this.styleId = styleId;
  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();

      json.put(KEY_SERVER_ID, serverId);
      json.put(KEY_ROLE_ID, roleId);

      // Zero, negative and NaN amounts fail this test, so key "d" is left out. An infinite amount
      // passes, put rejects it with JSONException, and toJson returns null.
      if (this.money > 0d) {
        json.put(KEY_MONEY, this.money);
      }

      if (extraInfo != null && !"".equals(extraInfo)) {
        json.put(KEY_EXTRA, extraInfo);
      }
      // styleId is always written, and it is 0 when never set.
      json.put(KEY_STYLE_ID, styleId);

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
    return "ChargeStyle";
  }

  @Override
  public String toString() {
    // Only server and role appear here; amount, extra text and style id are left out.
    return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId + "]";
  }

}
