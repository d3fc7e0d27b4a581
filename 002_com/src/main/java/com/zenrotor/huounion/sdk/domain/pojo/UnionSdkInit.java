/*
 * Start-up reply. HuoUnionAppFetcher treats check and online_log as flags that are on when equal
 * to 1, and copies login_url, heart_time and update_info into SDK state.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 启动接口返回的初始化信息
 */
@NotProguard
public class UnionSdkInit {
    public int check;
    public String login_url;
    public int heart_time;
    public int online_log;
    public UpdateInfo update_info;

    @NotProguard
    public static class UpdateInfo {
        private String up_status;
        private String url;

        public String getUp_status() {
            return up_status;
        }

        public String getUrl() {
            return url;
        }
    }
}
