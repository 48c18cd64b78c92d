/*
 * Parses one entry of a payment-method list: id, name, help text, type, fee and pay codes, an app
 * id, a trade number and an optional array of telecom items. Each telecom item is parsed by
 * TelecomPayInfo.fromJson into telecomPays. Parsing is one-way, since toJson returns null. Each
 * telecom item, and the app id for one payment id, is written to the error log as it is read.
 */
package com.peldevik.sdk.pay.common.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

public class PaymentListResp implements JsonEntity {
  private final String KEY_PAYMENT_ID = "a";
  private final String KEY_PAYMENT_NAME = "b";
  private final String KEY_HELP_INFO = "c";
  private final String KEY_TYPE = "d";
  private final String KEY_FEE_CODE = "e";
  private final String KEY_PAY_CODE = "h";

  private final String KEY_TELECOM_LIST = "i";
  private JSONArray telecomPaysJson = null;
  /**
   * Only fromJson fills this list. It appends and never clears, so calling fromJson twice on one
   * object keeps both sets of items.
   */
  public ArrayList<TelecomPayInfo> telecomPays = new ArrayList<TelecomPayInfo>();

  private final String KEY_APP_ID = "j";
  private final String KEY_TRADE_NO = "k";

  private String appId = "";
  private String tradeNo = "";
  private int paymentId;
  private String paymentName;
  private String helpInfo;
  private int type;
  private String feeCode;
  private String payCode;

  public String getAppId() {
    return appId;
  }

  public String getTradeNo() {
    return tradeNo;
  }

  public int getPaymentId() {
    return paymentId;
  }

  public String getPaymentName() {
    return paymentName;
  }

  public String getHelpInfo() {
    return helpInfo;
  }

  public int getType() {
    return type;
  }

  public String getFeeCode() {
    return feeCode;
  }

  public String getPayCode() {
    return payCode;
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
      // A missing or JSON-null number becomes 0, and a missing string becomes null. If a value
      // cannot be read as an int, getInt throws and the fields after it keep their old values.
      paymentId = (json.isNull(KEY_PAYMENT_ID)) ? 0 : json.getInt(KEY_PAYMENT_ID);
      paymentName = (json.isNull(KEY_PAYMENT_NAME)) ? null : json.getString(KEY_PAYMENT_NAME);
      helpInfo = (json.isNull(KEY_HELP_INFO)) ? null : json.getString(KEY_HELP_INFO);
      type = (json.isNull(KEY_TYPE)) ? 0 : json.getInt(KEY_TYPE);
      feeCode = (json.isNull(KEY_FEE_CODE)) ? null : json.getString(KEY_FEE_CODE);
      payCode = (json.isNull(KEY_PAY_CODE)) ? null : json.getString(KEY_PAY_CODE);
      // These two use optString, so they are "" rather than null when absent.
      appId = json.optString(KEY_APP_ID, "");
      tradeNo = json.optString(KEY_TRADE_NO, "");

      if (paymentId == 22) {
        Logger.logError("获取支付列表时 - WeiXin PAY - appid=" + appId);
      }

      telecomPaysJson = json.optJSONArray(KEY_TELECOM_LIST);
      // A missing array and an empty array both leave telecomPays unchanged.
      if (null != telecomPaysJson && telecomPaysJson.length() > 0) {
        int paysCount = telecomPaysJson.length();
        for (int i = 0; i < paysCount; i++) {
          TelecomPayInfo telecomPay = new TelecomPayInfo();
          telecomPay.fromJson(telecomPaysJson.getJSONObject(i));
          telecomPays.add(telecomPay);
          // The tag joins id and name, so payment 5 named "Card" logs under "5-Card".
          Logger.logErrorWithTag((paymentId + "-" + paymentName),telecomPay.toString());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getJsonKey() {
    return "chargeLists";
  }

  @Override
  public String toString() {
    return "(paymentId=" + paymentId + ", paymentName=" + paymentName + ", helpInfo=" + helpInfo + ", type=" + type
        + ", feeCode=" + feeCode + ",telecomPays=" + telecomPays.toString() + ")";
  }

}
