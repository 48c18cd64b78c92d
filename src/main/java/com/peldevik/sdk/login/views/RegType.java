/*
 * Registration kinds with the values sent in requests: 1 for account, 2 for phone.
 */
package com.peldevik.sdk.login.views;

/**
 * 注册方式
 */
enum RegType {
	REG_TYPE_COMMONE(1), // 帐号注册
	REG_TYPE_PHONE(2); // 手机注册

	/**
	 * 随注册请求发送的值
	 */
	public int value;

	private RegType(int newValue) {
		this.value = newValue;
	}
}
