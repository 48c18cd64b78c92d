/*
 * Holds one account's login name, password, login type and auto-login flag; the three-argument
 * constructor stores accountType as loginType.
 */
package com.peldevik.sdk.common.entity;

public class AccountInfo {

	public AccountInfo() {
	}
	
	public AccountInfo(String loginName, String password, int accountType) {
		this.loginName = loginName;
		this.password = password;
		this.loginType = accountType;
	}
	
	public String loginName;

	public String password;
	
	public int loginType;

	public boolean autoLogin = false;

}
