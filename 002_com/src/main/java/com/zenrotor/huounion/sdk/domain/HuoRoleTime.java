/*
 * Serializable holder for a role's creation and level-up times as raw long values; the role-report
 * call in ServerService declares a same-named type from the user package, not this one.
 */
package com.zenrotor.huounion.sdk.domain;

import java.io.Serializable;

public class HuoRoleTime implements Serializable {

    /* 创建角色时间 */
    private long create_time;
    //等级提升时间
    private long levelup_time;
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
