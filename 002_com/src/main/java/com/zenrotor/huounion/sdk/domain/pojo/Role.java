/*
 * Describes a player role tied to an event: server, role id and name, level, vip, online time and
 * scene details. It is a plain holder with snake_case fields behind camel-case accessors. The
 * exception is onlineTime, which keeps the same name in both.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class Role {
    private String event;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * role_level and role_vip are 0 until set, and any int is accepted, negatives included.
     */
    private int role_level;
    private int role_vip;
    /**
     * A long, so large counts fit. This class fixes no unit for it, and it is 0 until set.
     */
    private long onlineTime;
    /**
     * scene, axis and last_operation are free strings that stay null unless their setters run.
     */
    private String scene;
    private String axis;
    private String last_operation;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getServerId() {
        return server_id;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public String getServerName() {
        return server_name;
    }

    public void setServerName(String serverName) {
        this.server_name = serverName;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public int getRoleLevel() {
        return role_level;
    }

    public void setRoleLevel(int roleLevel) {
        this.role_level = roleLevel;
    }

    public int getRoleVip() {
        return role_vip;
    }

    public void setRoleVip(int roleVip) {
        this.role_vip = roleVip;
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

    /**
     * The parameter has the field's snake_case name, so this.last_operation is needed to reach the
     * field.
     */
    public void setLastOperation(String last_operation) {
        this.last_operation = last_operation;
    }
}
