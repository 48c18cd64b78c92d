/*
 * Holds the wallet payment parameters that QqPayTask copies into a PayApi. They are filled by
 * fromJson from a JSON object whose fields use the one-letter keys a through i.
 */
package com.peldevik.sdk.pay.qqpay;

import com.peldevik.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class PayConfig
  implements JsonEntity
{
  private final String jsonKeyA = "a";
  private final String jsonKeyB = "b";
  private final String jsonKeyC = "c";
  private final String jsonKeyD = "d";
  private final String jsonKeyE = "e";
  private final String jsonKeyF = "f";
  private final String jsonKeyG = "g";
  private final String jsonKeyH = "h";
  private final String jsonKeyI = "i";
  public String appId;
  public String nonce;
  public long timeStamp;
  public String tokenId;
  public String pubAcc;
  public String pubAccHint;
  public String bargainorId;
  public String sigType;
  public String sig;

  /**
   * pubAcc and pubAccHint start as empty strings, the other strings as null and timeStamp as 0,
   * until fromJson overwrites them.
   */
  public PayConfig()
  {
    this.appId = null;

    this.nonce = null;

    this.timeStamp = 0L;

    this.tokenId = null;

    this.pubAcc = "";

    this.pubAccHint = "";

    this.bargainorId = null;

    this.sigType = null;

    this.sig = null;
  }

  @Override
  public JSONObject toJson()
  {
    return null;
  }

  @Override
  public void fromJson(JSONObject jsonObject)
  {
    // A null object leaves every default in place.
    if (null == jsonObject)
      return;
    // A missing key gives an empty string, not null.
    this.appId = jsonObject.optString("a", "");
    this.nonce = jsonObject.optString("b", "");
    // The timestamp is read as a string and parsed, so a missing key gives 0, while a non-numeric
    // value throws NumberFormatException.
    this.timeStamp = Long.parseLong(jsonObject.optString("c", "0"));
    this.tokenId = jsonObject.optString("d", "");
    this.pubAcc = jsonObject.optString("e", "");
    this.pubAccHint = jsonObject.optString("f", "");
    this.bargainorId = jsonObject.optString("g", "");
    this.sigType = jsonObject.optString("h", "");
    this.sig = jsonObject.optString("i", "");
  }

  @Override
  public String getJsonKey()
  {
    return "ShougyConfig";
  }
}
