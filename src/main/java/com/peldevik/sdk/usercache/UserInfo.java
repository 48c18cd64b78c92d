/*
 * Holder for one cached user, one field per column of the sdkuser table.
 */
package com.peldevik.sdk.usercache;

/**
 * 旧版本地缓存的用户信息
 */
public class UserInfo {
	public int userId;
	public String loginName;
	public String password;
	public int autoLogin;
	public long lastLoginTime;
}
