package com.peldevik.sdk.common.util;

/**
 * @功能描述:字符处理类
 */
public class StringUtils {
	/**
	 * Null, empty, and text made only of characters that String.trim removes all count as blank.
	 */
	public static boolean isBlank(String str) {
		if(str == null || "".equals(str.trim())) {
			return true;
		}
		
		for(int i=0; i<str.length(); i++) {
			char ch = str.charAt(i);
			if((ch != ' ') && (ch != '\t') && (ch != '\r') && (ch != '\n'))
				return false;
		}
		
		return true;
	}
	
	
	/**
	 * 全角转半角
	 * @param input
	 * @return 半角字符串
	 */
	public static String toHalfWidth(String input) {
		if(null == input) {
			return null;
		}
		char[] chars = input.toCharArray();
		for(int i=0; i < chars.length; ++i) {
			// 12288 is the ideographic space U+3000; it becomes an ASCII space.
			if(chars[i] == 12288) {
				chars[i] = 32;
			} else if(chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}
	
	/**
	 * 判断字符串是否为号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isShortPositiveNumber(String number) {
		if (null == number || "".equals(number)) {
			return false;
		}
		// At most 4 characters, counting an optional leading '+', with no leading zero. "+123" and
		// "9999" pass; "0" and "12345" fail.
		if (number.length() > 4) {
			return false;
		}
		if (number.matches("^\\+?[1-9][0-9]*$")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取特定字符串之间的字符串
	 * 
	 * @param str
	 * @param begin
	 * @param end
	 * @return
	 */
	public static String substringBetween(String str, String begin, String end) {
		try {
			if (null == str || "".equals(begin) || str.indexOf(begin) < 0) {
				return "";
			}
			// A missing begin gives "". A null begin or end, or a missing end, throws and is caught,
			// returning "".
			String result = str.substring(str.indexOf(begin) + begin.length());
			result = result.substring(0, result.indexOf(end));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 判断字符串是否在字符串数组中
	 * 
	 * @param in
	 * @param str
	 * @return
	 */
	public static boolean containsString(String[] in, String str) {
		boolean rslt = false;

		// Returns false for a null or empty array, and for a null or empty str.
		if (in != null && in.length > 0 && str != null && !"".equals(str)) {
			int i = 0;
			while (i < in.length) {
				if (str.equals(in[i])) {
					rslt = true;
					break;
				}
				i++;
			}
		}

		return rslt;
	}
}
