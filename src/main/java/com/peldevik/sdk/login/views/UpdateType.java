/*
 * Password-change kinds with their request values: 1 for the old password, 2 for a phone code.
 */
package com.peldevik.sdk.login.views;

/**
 * 修改密码的方式
 */
enum UpdateType {
	UPDATE_TYPE_COMMON(1), // 用旧密码修改
	UPDATE_TYPE_FIND_PASS_PHONE(2); // 用手机验证码找回

	/**
	 * 随修改密码请求发送的值
	 */
	public int value;

	private UpdateType(int newValue) {
		this.value = newValue;
	}
}
