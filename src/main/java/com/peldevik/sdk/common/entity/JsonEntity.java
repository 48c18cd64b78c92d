/*
 * Contract for objects that convert to and from JSON and name the key their JSON is stored under.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public interface JsonEntity {
	
	/** 把对象转换成JSON对象 */
	public JSONObject toJson();
	
	/**  从JSON对象中解析对象信息 */
	public void fromJson(JSONObject json);
	
	/** 获取转换成JSON数据时使用的键名 */
	public String getJsonKey();
}
