/*
 * Parses the semicolon-separated result string; fields stay empty when null input or malformed
 * parts leave them unset.
 */
package com.peldevik.sdk.pay.alipay;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
class AlipayResult {
	String resultStatus = "";
	String memo = "";
	String result = "";

	AlipayResult(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int start = part.indexOf("={");
			// Parts without "={" or a closing brace are skipped.
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			// For example, memo={done} gives the key memo and the value done.
			String value = part.substring(start + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}
}
