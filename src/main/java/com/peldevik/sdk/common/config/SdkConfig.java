/*
 * Holds process-wide SDK settings in static fields: app and channel identifiers that start empty,
 * Sina login parameters, login-state flags, and timeout and cache durations. The non-final fields
 * are shared mutable state that any class may assign, so readers see whatever was set last.
 */
package com.peldevik.sdk.common.config;

/**
 * SDK的一些常量设置
 * 
 */
public class SdkConfig {
	
	
	public static String qqAppId ="";
	public static String appKey= "";
	public static String sinaAppId ="";
	public static String channelId ="";
	
	
	/**
	 * SINA平台相关配置
	 */
	public static final String SINA_URL = "http://www.sina.com";
	/**
	 * A comma-separated permission list, joined at compile time into one string.
	 */
	public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog";

	
	public static final int MODE_ONE = 1;
	
	public static final int MODE_TWO = 2;
	
	public static final int MODE_THREE = 3;
	

	

	public static boolean isLoggedIn = false;
	public static boolean isQqLoginEnabled = false;
	public static boolean isSinaLoginEnabled = false;

	/**
	 * Representing the timeout's seconds of connection to the server, default
	 * value is 30;
	 * 
	 */
	public static int timeoutSeconds = 30;

	/**
	 * 自动登录中保存的用户信息有效期，单位秒 默认值为180
	 */
	public static int cacheSeconds = 180;
	
	
	


	/**
	 * default connection timeout. 20 seconds
	 */
	public static final int TIMEOUT_MS = 20 * 1000;

	

	public static final String CUSTOMER_SERVICE_URL = "http://kf.support.example/wap";
	


	
}
