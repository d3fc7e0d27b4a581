/*
 * Holds the role data a game reports through IUser.submitRoleEvent: server, role, level, VIP,
 * times, scene and the kind of event.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

@NotProguard
public class HuoUnionUserInfo {

	/**
	 * Event codes are strings from "1" to "6" and are set with setEvent. Callers compare them as
	 * strings, not as numbers.
	 */
	public static final String ONLINE = "1";
	public static final String CREATE = "2";
	public static final String LEVELUP = "3";
	public static final String OFFLINE = "4";
	public static final String OTHER = "5";
	public static final String DELETE = "6";

	/**
	 * axis and last_operation are plain holders that this class never reads. They have only
	 * getters and setters.
	 */
	private String axis;
	private String last_operation;
	private String event;
	private String server_id;
	private String server_name;
	private String role_id;
	private String role_name;
	/**
	 * Level and VIP are primitive ints, so a role with no level set reports 0.
	 */
	private int role_level;
	private int role_vip;
	/**
	 * create_time and levelup_time keep the underscore names in their accessors, unlike the other
	 * fields.
	 */
	private long create_time;
	private long levelup_time;
	private long onlineTime;

	private String scene;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getServerId() {
		return server_id;
	}

	public void setServerId(String server_id) {
		this.server_id = server_id;
	}

	public String getServerName() {
		return server_name;
	}

	public void setServerName(String server_name) {
		this.server_name = server_name;
	}

	public String getRoleId() {
		return role_id;
	}

	public void setRoleId(String role_id) {
		this.role_id = role_id;
	}

	public String getRoleName() {
		return role_name;
	}

	public void setRoleName(String role_name) {
		this.role_name = role_name;
	}

	public int getRoleLevel() {
		return role_level;
	}

	public void setRoleLevel(int role_level) {
		this.role_level = role_level;
	}

	public int getRoleVip() {
		return role_vip;
	}

	public void setRoleVip(int role_vip) {
		this.role_vip = role_vip;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getAxis() {
		return axis;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}

	public String getLastOperation() {
		return last_operation;
	}

	public void setLastOperation(String last_operation) {
		this.last_operation = last_operation;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public long getLevelup_time() {
		return levelup_time;
	}

	public void setLevelup_time(long levelup_time) {
		this.levelup_time = levelup_time;
	}
}
