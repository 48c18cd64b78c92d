/*
 * One SMS payment instruction parsed from JSON: product name, transaction id, SMS content, spCode,
 * description, channel type, cmdType, price and quantity. Each value sits under a one-letter key
 * and becomes "" or 0 when missing. fromJson is the only way to fill most fields. setSmsContent
 * and setSpCode can replace those two afterwards.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayOrder implements JsonEntity {
	private final String productNameKey = "a";
	private final String transIdKey = "b";
	private final String smsContentKey = "c";
	private final String spCodeKey = "d";
	private final String descriptionKey = "e";
	private final String channelTypeKey = "f";
	private final String cmdTypeKey = "g";
	private final String priceKey = "h";
	private final String quantityKey = "i";

	private String productName;

	private String transId;

	private String smsContent;

	private String spCode;

	private String description;

	private int channelType;
	
	private int cmdType;
	
	private double price;
	
	private int quantity;
	
	/**
	 * status, result, mode and autoRetry are public, changed directly by callers, and never read
	 * from JSON. fromJson does not reset them, and they start at 0, 0, 1 and false.
	 */
	public int status = 0;
	
	public int result = 0;

	public int mode = 1;
	
	public boolean autoRetry = false;

	public String getProductName() {
		return productName;
	}

	public String getTransId() {
		return transId;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public String getSpCode() {
		return spCode;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getChannelType() {
		return channelType;
	}
	
	public int getCmdType() {
		return cmdType;
	}
	
	public double getPrice() {
		return price;
	}
	
	public int getQuantity() {
		return quantity;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		try {
			// Every text field uses "" for an absent or JSON null value, so getters never return
			// null after a successful parse.
			productName = jsonObject.isNull(this.productNameKey) ? ""
					: jsonObject.getString(this.productNameKey);

			transId = jsonObject.isNull(this.transIdKey) ? "" : jsonObject
					.getString(this.transIdKey);

			smsContent = jsonObject.isNull(this.smsContentKey) ? "" : jsonObject
					.getString(this.smsContentKey);

			spCode = jsonObject.isNull(this.spCodeKey) ? "" : jsonObject
					.getString(this.spCodeKey);
			
			description = jsonObject.isNull(this.descriptionKey) ? "" : jsonObject
					.getString(this.descriptionKey);
			
			channelType = jsonObject.isNull(this.channelTypeKey) ? 0 : jsonObject
					.getInt(this.channelTypeKey);
			
			cmdType = jsonObject.isNull(this.cmdTypeKey) ? 0 : jsonObject
					.getInt(this.cmdTypeKey);
			
			// getDouble also accepts integers, so 5 becomes 5.0.
			price = jsonObject.isNull(this.priceKey) ? 0 : jsonObject
					.getDouble(this.priceKey);
			
			quantity = jsonObject.isNull(this.quantityKey) ? 0 : jsonObject
					.getInt(this.quantityKey);
			
		} catch (JSONException e) {
			// A wrong-typed value ends parsing there, and later fields keep their earlier values.
			e.printStackTrace();
		}

	}

	@Override
	public String getJsonKey() {
		return null;
	}
	
	@Override
	public String toString() {
		// Only the price and transaction id are printed. For example, price 2.0 with transId "123"
		// gives "[price: 2.0,  transId123]".
		StringBuilder sb = new StringBuilder();
		sb.append("[price: ").append(price).append(", ")
		  .append(" transId").append(transId)
		  .append("]");
		return sb.toString();
	}

}
