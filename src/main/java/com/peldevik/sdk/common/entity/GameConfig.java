/*
 * Static, process-wide switches read by the login pages. The defaults mean production environment,
 * hidden title bar and a shown contact.
 */
package com.peldevik.sdk.common.entity;

/**
 * 游戏侧的界面与环境配置
 */
public class GameConfig {
	/** 运行环境，0为正式环境 */
	public static int envType = 0;
	/** 参数模式，由登录响应设置 */
	public static int paramMode = 0;
	/** 登录界面布局模式，0时按titleMode显示标题栏 */
	public static int layoutMode = 0;
	/** 1显示标题栏，0隐藏 */
	public static int titleMode = 0;
	/** 1隐藏联系方式 */
	public static int contactMode = 0;
	/** 0隐藏客服联系方式，其他值显示 */
	public static int contactSwitch = 1;

	public static int getDevEnv() {
		return envType;
	}
}
