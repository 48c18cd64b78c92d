/*
 * Reads the "ChargeStyleResp" reply into two strings, help text under "a" and the charge list
 * under "b", and keeps both as text. toJson returns null.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeStyleResponse implements JsonEntity {
  public static final String KEY_HELP_INFO = "a";
  public static final String KEY_CHARGE_LISTS = "b";

  private String helpInfo;

  private String chargeLists;

  public String getHelpInfo() {
    return helpInfo;
  }

  public String getChargeLists() {
    return chargeLists;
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
      helpInfo = (json.isNull(KEY_HELP_INFO)) ? null : json.getString(KEY_HELP_INFO);
      // A missing or JSON-null key gives null rather than an exception.
      chargeLists = (json.isNull(KEY_CHARGE_LISTS)) ? null : json.getString(KEY_CHARGE_LISTS);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getJsonKey() {
    return "ChargeStyleResp";
  }

  @Override
  public String toString() {
    // The label differs from the class name, so search logs for "ChargeStyleRespResult".
    return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists=" + chargeLists + "]";
  }

}
