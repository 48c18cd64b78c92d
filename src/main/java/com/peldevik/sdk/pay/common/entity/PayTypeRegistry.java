package com.peldevik.sdk.pay.common.entity;

import java.util.Arrays;
import java.util.List;

/**
 * SDK能打开的支付方式id
 */
public class PayTypeRegistry {
	private static final List<Integer> SUPPORTED_TYPES = Arrays.asList(
			3, 6, // 充值卡
			13, // 支付宝
			14, // 财付通
			15, // 银联
			17, // 短信
			21, // 网页支付
			22, // 微信
			25, 26, 28, // 运营商计费
			70, // QQ钱包
			80); // 京东

	public static List<Integer> getSupportedTypes() {
		return SUPPORTED_TYPES;
	}
}
