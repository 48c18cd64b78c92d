/*
 * Pay result handed to the game; toString gives, for example, statusCode=0,money=6.0,desc=ok.
 */
package com.peldevik.sdk.pay.common.entity;

/**
 * 交给游戏的支付结果
 */
public class PayCallbackInfo {
	/** 0 成功，-1 失败或取消 */
	public int statusCode;
	/** 支付金额 */
	public double money;
	/** 结果说明 */
	public String desc;

	@Override
	public String toString() {
		return "statusCode=" + statusCode + ",money=" + money + ",desc=" + desc;
	}
}
