/*
 * Holds the role creation and level-up times returned by the server after a role event is
 * submitted; HuoUnionUser copies both onto the user info before handing it to the plugin.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.io.Serializable;

@NotProguard
public class HuoRoleTime implements Serializable {
    /**
     * When the request fails, HuoUnionUser puts the current time in seconds in place of both
     * values.
     */
    private long create_time; // 创建角色时间
    private long levelup_time; // 角色升级时间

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

    @Override
    public String toString() {
        return "HuoRoleTime{" +
                "create_time=" + create_time +
                ", levelup_time=" + levelup_time +
                '}';
    }
}
