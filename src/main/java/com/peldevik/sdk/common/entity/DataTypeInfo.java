/*
 * Reads a named data type from a JSON object whose "a" key holds the name and whose "b" key holds
 * the integer type, then builds a prefixed type name from the type.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public class DataTypeInfo implements JsonEntity {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	
	public static final String TYPE_PREFIX = "DT_TYPE_";
	
	private final String NAME_KEY = "a";
	private final String VALUE_KEY = "b";
	
	private String name;
	private int type;
	private String typeName = "";
	
	public String getName() {
		return name;
	}
	
	public int getType() {
		return type;
	}
	
	/** 类型前缀加类型值 */
	public String getTypeName() {
		return typeName;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		// A null object leaves name null, type 0 and typeName "".
		if (null == json) {
			return;
		}	
		name = json.optString(NAME_KEY);
		type = json.optInt(VALUE_KEY);
		
		// For {"a":"x","b":3} this gives "DT_TYPE_3"; a missing "b" reads as 0 and gives
		// "DT_TYPE_0".
		typeName = TYPE_PREFIX + type;
	}

	@Override
	public String getJsonKey() {
		return null;
	}
}
