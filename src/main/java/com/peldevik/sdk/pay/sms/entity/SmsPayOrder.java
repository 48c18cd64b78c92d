package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayOrder implements JsonEntity {
	private final String productNameKey = "a";
	private final String transIdKey = "b";
	private final String payChannelKey = "c";
	private final String extraKey = "d";
	private final String returnUrlKey = "e";
	private final String channelTypeKey = "f";
	private final String retryCountKey = "g";
	private final String priceKey = "h";
	private final String quantityKey = "i";

	private String productName;

	private String transId;

	private String payChannel;

	private String extra;

	private String returnUrl;

	private int channelType;
	
	private int retryCount;
	
	private double price;
	
	private int quantity;
	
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

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
	
	public String getReturnUrl() {
		return returnUrl;
	}
	
	public int getChannelType() {
		return channelType;
	}
	
	public int getRetryCount() {
		return retryCount;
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
			productName = jsonObject.isNull(this.productNameKey) ? ""
					: jsonObject.getString(this.productNameKey);

			transId = jsonObject.isNull(this.transIdKey) ? "" : jsonObject
					.getString(this.transIdKey);

			payChannel = jsonObject.isNull(this.payChannelKey) ? "" : jsonObject
					.getString(this.payChannelKey);

			extra = jsonObject.isNull(this.extraKey) ? "" : jsonObject
					.getString(this.extraKey);
			
			returnUrl = jsonObject.isNull(this.returnUrlKey) ? "" : jsonObject
					.getString(this.returnUrlKey);
			
			channelType = jsonObject.isNull(this.channelTypeKey) ? 0 : jsonObject
					.getInt(this.channelTypeKey);
			
			retryCount = jsonObject.isNull(this.retryCountKey) ? 0 : jsonObject
					.getInt(this.retryCountKey);
			
			price = jsonObject.isNull(this.priceKey) ? 0 : jsonObject
					.getDouble(this.priceKey);
			
			quantity = jsonObject.isNull(this.quantityKey) ? 0 : jsonObject
					.getInt(this.quantityKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getJsonKey() {
		return null;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[price: ").append(price).append(", ")
		  .append(" transId").append(transId)
		  .append("]");
		return sb.toString();
	}

}
