/*
 * Plain mutable holder for one in-game purchase: role and server identity, item id, amount,
 * callback text, title, type and SDK version. It does no checks and no JSON work, and each field
 * is set and read through its own accessor pair.
 */
package com.peldevik.sdk.pay.common.entity;

public class PayInfo {
	private int sdkVersion;
	private String roleName;
	private String serverId;
	private String roleId;
	private String propsId;
	private String serverName;
	/**
	 * money is an int here, unlike the double amounts held in PayRequest and ChargeStyleRequest.
	 */
	private int money;
	private String callbackInfo;
	private String title;
	/**
	 * type stays 0 until setType is called, and nothing here limits its range.
	 */
	private int type;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getPropsId() {
		return propsId;
	}

	public void setPropsId(String propsId) {
		this.propsId = propsId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}
}
