/*
 * One SMS purchase item with a name, a code, and integer count, price and discount, converted to
 * and from JSON with one-letter keys. The public checked flag is never touched by toJson or
 * fromJson.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayItem implements JsonEntity {
	
	private final String itemNameKey = "a";
	private final String itemCodeKey = "b";
	private final String itemCountKey = "c";
	private final String itemPriceKey = "d";
	private final String itemDiscountKey = "e";
	
	private String itemName;
	private String itemCode;
	private int itemCount;
	/**
	 * Price and discount are whole ints, so toJson writes them as JSON integers.
	 */
	private int itemPrice;
	private int itemDiscount;
	
	/**
	 * Starts false. It is not serialized, so parsing a fresh item always leaves it false.
	 */
	public boolean checked = false;
	
	public String getItemName() {
		return itemName;
	}
	public String getItemCode() {
		return itemCode;
	}
	public int getItemCount() {
		return itemCount;
	}
	public int getItemPrice() {
		return itemPrice;
	}
	public int getItemDiscount() {
		return itemDiscount;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	public void setItemPrice(int itemPrice) {
		this.itemPrice = itemPrice;
	}
	public void setItemDiscount(int itemDiscount) {
		this.itemDiscount = itemDiscount;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// A null name or code drops that key, because org.json removes a key when its value is
			// null.
			jsonObject.put(this.itemNameKey, this.itemName);
			jsonObject.put(this.itemCodeKey, this.itemCode);
			jsonObject.put(this.itemCountKey, this.itemCount);
			jsonObject.put(this.itemPriceKey, this.itemPrice);
			jsonObject.put(this.itemDiscountKey, this.itemDiscount);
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
			// Each field falls back on its own default, "" for text and 0 for numbers, when its
			// key is absent or null.
			itemName = jsonObject.isNull(this.itemNameKey) ? "" : jsonObject
					.getString(this.itemNameKey);
			itemCode = jsonObject.isNull(this.itemCodeKey) ? "" : jsonObject
					.getString(this.itemCodeKey);
			itemCount = jsonObject.isNull(this.itemCountKey) ? 0 : jsonObject
					.getInt(this.itemCountKey);
			itemPrice = jsonObject.isNull(this.itemPriceKey) ? 0 : jsonObject
					.getInt(this.itemPriceKey);
			itemDiscount = jsonObject.isNull(this.itemDiscountKey) ? 0 : jsonObject
					.getInt(this.itemDiscountKey);
		} catch (JSONException e) {
			// Parsing stops at the first bad value, and the remaining fields keep what they held
			// before.
			e.printStackTrace();
		}
		
	}
	@Override
	public String getJsonKey() {
		return null;
	}

}
