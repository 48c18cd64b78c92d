/*
 * Holds the outcome of one payment attempt. It is filled through setters and turned into JSON
 * under the "ChargeResult" key for the server report. fromJson is empty, so data flows out only.
 * toString gives a one-line summary for logs.
 */
package com.peldevik.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class ChargeResultInfo implements JsonEntity {
  public static final String KEY_PAYMENT_ID = "a";
  public static final String KEY_ORDER_ID = "b";
  public static final String KEY_STATUS_CODE = "c";
  public static final String KEY_RESULT_CODE = "d";
  public static final String KEY_DESC = "e";

  /**
   * paymentId is a primitive, so an id that was never set is written as 0 rather than left out.
   */
  private int paymentId;
  private String orderId;
  private String statusCode;
  private String resultCode;
  private String desc;

  public void setPaymentId(int paymentId) {
    this.paymentId = paymentId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }

  public void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      // put drops null string fields. For example, a result with only paymentId 7 and orderId "x"
      // serializes to {"a":7,"b":"x"}.
      json.put(KEY_PAYMENT_ID, paymentId);
      json.put(KEY_ORDER_ID, orderId);
      json.put(KEY_STATUS_CODE, statusCode);
      json.put(KEY_RESULT_CODE, resultCode);
      json.put(KEY_DESC, desc);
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
    return "ChargeResult";
  }

  @Override
  public String toString() {
    return "(paymentId=" + paymentId + ",orderId=" + orderId + ",statusCode=" + statusCode + ",resultCode="
        + resultCode + ",desc=" + desc + ")";
  }
}
