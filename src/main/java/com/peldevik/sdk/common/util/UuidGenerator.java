/*
 * Produces a random 32-character lowercase hex string by removing the hyphens from a random UUID.
 */
package com.peldevik.sdk.common.util;

import java.util.UUID;

/**
 * 功能描述:产生一个CP唯一的字符串标识
 */
public class UuidGenerator {

	/**
	 * 返回一个CP唯一的字符串标识
	 */
	public static String randomUuid() {

		return UUID.randomUUID().toString().replace("-", "");
	}
}
