/*
 * Checks login form inputs and returns either OK_RESULT or a localized error message looked up by
 * resource name through ResUtil and ResourceUtils. Callers compare the result with OK_RESULT using
 * equals and treat any other string as a message to show.
 */
package com.peldevik.sdk.login.account;

import android.content.Context;

import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.utils.ResUtil;

public class InputValidator {
	public static String OK_RESULT = "OK";
	
	public static String validateUsername(String username, Context context)
	{
		if(username==null||username.equals(""))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_username_empty_error"));	
		}
		
		//正则匹配：6-20
		if(!username.matches("[a-zA-Z0-9]{6,20}"))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_username_cons_error"));
		}
		
		return OK_RESULT;
	}
	
	/**
	 * 密码验证
	 */
	public static String validatePassword(String passwMord, Context context)
	{
		if(passwMord==null||passwMord.equals(""))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_password_empty_error")); 
		}
		
		//6-32
		if(!passwMord.matches("[a-zA-Z0-9]{6,32}"))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_password_cons_error")); 
		}
		
		
		return OK_RESULT;
	}
	
	/**
	 * 电话号码验证
	 */
	public static String validatePhone(String phone, Context context)
	{
		if(phone==null||phone.equals(""))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_input_phone_null")); 
		}
		
		// '*' would also accept an empty string, but the check above already rejects that; any
		// count of digits passes, from '1' to a 30-digit string.
		if(!phone.matches("[0-9]*"))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_input_phone_error")); 
		}
		
		return OK_RESULT;
	}
	
	/**
	 * 验证码验证
	 */
	public static String validateVcode(String vcode, Context context)
	{
		// Only emptiness is checked, so any non-empty code passes here.
		if(vcode==null||vcode.equals(""))
		{
			return ResourceUtils.getStringRes(
					context,
					ResUtil.getStringId(
							context,
							"cmge_input_vcode_null")); 
		}
		
		return OK_RESULT;
	}
}
