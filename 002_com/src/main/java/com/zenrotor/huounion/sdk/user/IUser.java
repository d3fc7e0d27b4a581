/*
 * Declares the login plugin contract: login, switching accounts, logout, role reporting, and the
 * floating button and account center.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.plugin.IPlugin;

@NotProguard
public interface IUser extends IPlugin {

	/**
	 * Type code that marks a plugin as the user plugin.
	 */
	public static final int PLUGIN_TYPE = 1;

	/**
	 * 切换登录
	 */
	void switchLogin();

	/**
	 * 登录
	 */
	void login();

	/**
	 * 注销
	 */
	void logout();

	/**
	 * 向服务器提交终端用户的角色信息
	 */
	void submitRoleEvent(HuoUnionUserInfo userInfo);

	void showFloatButton();

	void hideFloatButton();

	void showAccountCenter();
}
