/*
 * Copy of the WeChat Pay launch fields, taken from a ChargeResponse once at construction. Later
 * changes to the response's fields do not reach this object.
 */
package com.peldevik.sdk.pay.weixin;

/**
 * 调起微信支付所需的参数，取自下单结果
 */
class WeixinCharge {
	final String appId;
	final String partnerId;
	final String prepayId;
	final String nonceStr;
	final String timeStamp;
	final String packageValue;
	final String sign;
	final String signType;
	final String remark;

	WeixinCharge(ChargeResponse response) {
		appId = response.appId;
		partnerId = response.partnerId;
		prepayId = response.prepayId;
		nonceStr = response.nonceStr;
		timeStamp = response.timeStamp;
		packageValue = response.packageValue;
		sign = response.sign;
		signType = response.signType;
		remark = response.remark;
	}
}
