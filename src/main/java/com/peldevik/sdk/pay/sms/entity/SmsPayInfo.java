/*
 * SMS order summary holding an order number, pay type, description, quantity, total price and an
 * array of SmsPayItem, converted to and from JSON with one-letter keys. toJson writes the items as
 * an array built from each item's own toJson. fromJson reads them back through
 * JsonParser.parseArray from the array's string form. getJsonKey returns the LOG_TAG value.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.JsonParser;

public class SmsPayInfo implements JsonEntity {
	
	/**
	 * Used both as the log tag and as the name returned by getJsonKey.
	 */
	private static final String LOG_TAG = "SmsPay";
	
	private final String orderNoKey = "a";
	private final String payTypeKey = "b";
	private final String descriptionKey = "c";
	private final String itemsKey = "d";
	private final String quantityKey = "e";
	private final String totalPriceKey = "f";
	
	private String orderNo;
	
	private int payType;
	
	private String description;
	
	private SmsPayItem[] items;
	
	private int quantity;
	
	private double totalPrice;
	
	public String getOrderNo() {
		return orderNo;
	}
	public int getPayType() {
		return payType;
	}
	public String getDescription() {
		return description;
	}
	public SmsPayItem[] getItems() {
		return items;
	}
	public int getQuantity() {
		return quantity;
	}
	
	public double getTotalPrice() {
		return totalPrice;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setItems(SmsPayItem[] items) {
		this.items = items;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(this.orderNoKey, this.orderNo);
			jsonObject.put(this.descriptionKey, this.description);
			jsonObject.put(this.payTypeKey, this.payType);
			jsonObject.put(this.quantityKey, this.quantity);
			jsonObject.put(this.totalPriceKey, this.totalPrice);
			// When items is null, the items key is left out entirely. An empty array is written as
			// [].
			if (this.items != null) {
				JSONArray jsonObjectArray = new JSONArray();
				for (int i= 0; i < this.items.length; i++) {
					// Every element must be non-null, because its toJson is called directly.
					JSONObject object = this.items[i].toJson();
					jsonObjectArray.put(object);
				}
				jsonObject.put(this.itemsKey, jsonObjectArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	@Override
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		try {
			orderNo = jsonObject.isNull(this.orderNoKey) ? ""
					: jsonObject.getString(this.orderNoKey);
			// An absent or null pay type becomes 0. Android's getInt also accepts numeric strings
			// such as "2".
			payType = jsonObject.isNull(this.payTypeKey) ? 0: jsonObject.getInt(this.payTypeKey);
			description = jsonObject.isNull(this.descriptionKey) ? "" 
					: jsonObject.getString(this.descriptionKey);
			quantity = jsonObject.isNull(this.quantityKey) ? 0 : jsonObject.getInt(this.quantityKey);
			// A missing total price becomes 0.0.
			totalPrice = jsonObject.isNull(this.totalPriceKey) ? 0 : jsonObject.getDouble(this.totalPriceKey);
			// items stays null when the key is absent. Otherwise the array is turned back into
			// text and parsed again into SmsPayItem objects.
			items = jsonObject.isNull(this.itemsKey) ? null
					: JsonParser.parseArray(SmsPayItem.class, 
							jsonObject.getString(this.itemsKey));
		} catch (JSONException e) {
			// Fields after the one that failed keep their previous values.
			e.printStackTrace();
		}
		
	}
	@Override
	public String getJsonKey() {
		return LOG_TAG;
	}

}
