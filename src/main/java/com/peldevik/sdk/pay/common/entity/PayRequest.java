/*
 * Gathers the fields of a payment order and writes them into the "Pay" JSON object under keys a to
 * h; it never parses JSON. ChargeTask fills it from the chosen payment item and the purchase data,
 * and PayStatusPoller reads back its pay type.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class PayRequest implements JsonEntity {
  public static final String KEY_APP_ID = "a";
  public static final String KEY_USER_ID = "b";
  public static final String KEY_PRODUCT_NAME = "c";
  public static final String KEY_PRODUCT_DESC = "d";
  public static final String KEY_AMOUNT = "e";
  public static final String KEY_PAY_TYPE = "f";
  public static final String KEY_EXTRA_INFO = "g";
  public static final String KEY_CP_CHANNEL = "h";

  private String appId;
  private String userId;
  private String productName;
  private String productDesc;
  private double amount;
  /**
   * Holds the payment method id. ChargeTask sets it from the charge item's payment id, and
   * PayStatusPoller saves it as the default payment.
   */
  private int payType;
  private String extraInfo;
  private int cpChannel;

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductDesc(String productDesc) {
    this.productDesc = productDesc;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public int getPayType() {
    return payType;
  }

  public void setCpChannel(int cpChannel) {
    this.cpChannel = cpChannel;
  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();

      // Every key is written each time. Numbers default to 0, but put removes null strings, so an
      // order with no extra info has no "g" key.
      json.put(KEY_APP_ID, appId);
      json.put(KEY_USER_ID, userId);
      json.put(KEY_PRODUCT_NAME, productName);
      json.put(KEY_PRODUCT_DESC, productDesc);
      // A NaN or infinite amount makes put throw, and toJson then returns null instead of a
      // partial object.
      json.put(KEY_AMOUNT, amount);
      json.put(KEY_PAY_TYPE, payType);
      json.put(KEY_EXTRA_INFO, extraInfo);
      json.put(KEY_CP_CHANNEL, cpChannel);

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
    return "Pay";
  }

}
