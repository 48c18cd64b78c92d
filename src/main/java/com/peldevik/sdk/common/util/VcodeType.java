/*
 * Purpose codes sent with a verification-code request: 1 binds a phone, 2 registers, 3 recovers a
 * password.
 */
package com.peldevik.sdk.common.util;

/**
 * 获取短信验证码的目的
 */
public enum VcodeType {
	RVCODE_BIND_PHONE_TYPE(1), // 绑定手机
	RVCODE_REG_PHONE_TYPE(2), // 普通注册
	RVCODE_FIND_PHONE_TYPE(3); // 找回密码

	public int value;

	private VcodeType(int newValue) {
		this.value = newValue;
	}
}
