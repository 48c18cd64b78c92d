/*
 * Static helpers for the user cache. They provide a validity check that requires a non-empty login
 * name and password, an emptiness test, and decodeText, which turns a digit-encoded string back
 * into UTF-8 text by subtracting repeating key bytes.
 */
package com.peldevik.sdk.usercache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * usercache工具类
 * 
 */
public class UserUtils {

	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
	private static final String DECODE_KEY = "DECODE_KEY_PLACEHOLDER";
	
	
	/**
	 * 校验一个用户是否合法，用户名和密码均不能为空
	 * 
	 */
	public static boolean isValidUser(UserInfo user) {
		// UserStore uses this to drop rows whose decoded name or password is null or empty.
		return user != null && !isEmptyString(user.loginName) && !isEmptyString(user.password);
	}

	/**
	 * 解码特殊存储的字符串
	 */
	public static String decodeText(String originalText) {
		// Null and empty input come back as given, as does any text with no digits.
		if (null == originalText || originalText.length() == 0)
			return originalText;
		Matcher match = DIGITS_PATTERN.matcher(originalText);
		List resultList = new ArrayList();
		while (match.find()) {
			try {
				resultList.add(Integer.valueOf(match.group()));
			} catch (Exception e) {
				e.printStackTrace();
				return originalText;
			}
		}
		if (resultList.size() > 0) {
			try {
				byte[] resultByte = new byte[resultList.size()];

				byte[] keyByte = DECODE_KEY.getBytes();

				for (int i = 0; i < resultByte.length; i++) {

					resultByte[i] = (byte) ((Integer) resultList.get(i) - (keyByte[i % keyByte.length] & 0xff));
				}
				return new String(resultByte, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return originalText;
		}
		return originalText;
	}

	/**
	 * 判断是否是空字符串
	 */
	public static boolean isEmptyString(String value) {
		// Whitespace-only strings count as non-empty.
		return value == null || value.length() == 0;
	}
}
