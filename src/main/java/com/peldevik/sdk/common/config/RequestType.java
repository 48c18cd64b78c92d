/*
 * Enumerates the SDK's request kinds, each carrying a fixed numeric code. getUrl and
 * getSecondaryUrl append that code and the current zone from SdkState to a base address, picking
 * the test or live base.
 */
package com.peldevik.sdk.common.config;

/**
 * SDK请求的类型码。
 * 
 * 
 */
public enum RequestType {
	
	
	/**
	 * 登录接口
	 */
	GAME_LOGIN(1),
	
	/**
	 * Login-related codes run from 1 to 12 and payment codes from 51 upward; the codes, not the
	 * order of the constants, go into the URL.
	 */
	GET_GENERATED_ACCOUNT(2),
	USER_LOGIN(3),
	USER_REGISTER(4),
	ONE_KEY_GAME(5),
	GET_VERIFY_CODE(6),
	MODIFY_PASSWORD(7),
	BIND_UNBIND_PHONE(8),
	GET_MORE_GAME(9),
	MORE_GAME_DETAIL(10),
	MORE_GAME_OPER(11),
	VALID_USER(12),
	
	
	/**
	 * 支付接口
	 */
	GET_PAYLIST(51),
	
	GET_CHARGE(52),
	
	RETURN_CHARGERESULT(53),
	
	GET_SMS_CHANNELINFO(54),
	
	
	GET_THIRD_COMMAND(55),
	
	
	GET_ACCOUNT_VERIFY_CODE(65),
	/**
	 * 第三方上报用户角色的请求接口
	 */
	RECORD_USERROLE(66);
	
	
	
	
	
	
	
	

	/**
	 * request code.
	 */
	private  int code;

	/**
	 * Constructor
	 * 
	 * @param typeCode
	 *            request code
	 */
	private RequestType(int typeCode) {
		this.code = typeCode;
	}
	
	/**
	 * 获取当前请求对应的具体URL
	 */
	public String getUrl() {
		// SdkState is read on every call, so the URL follows later changes to isTest, the base or
		// the zone; e.g. code 51 with zone 3 gives base + "&r=51&z=3".
		return SdkState.isTest ? (SdkState.testUrl + "&r=" + code + "&z=" + SdkState.zone) : (SdkState.url + "&r=" + code
				+ "&z=" + SdkState.zone);
	}

	/**
	 * 获取当前请求对应的备用URL
	 */
	public String getSecondaryUrl() {
		return SdkState.isTest ? (SdkState.testSecondaryUrl + "&r=" + code + "&z=" + SdkState.zone)
				: (SdkState.secondaryUrl + "&r=" + code + "&z=" + SdkState.zone);
	}

}
