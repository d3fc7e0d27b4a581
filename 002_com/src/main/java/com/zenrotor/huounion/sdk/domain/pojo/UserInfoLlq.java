/*
 * Set-only bundle of app id, token, client key, RSA key and switch-login flag for a web page. It
 * declares no getters, and switchLogin stays 0 until set.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 提供给网页的用户信息
 */
public class UserInfoLlq {
    private String app_id;
    private String token;
    private String clientKey;
    private String rsaKey;
    private int switchLogin;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setRsaKey(String rsaKey) {
        this.rsaKey = rsaKey;
    }

    public void setSwitchLogin(int switchLogin) {
        this.switchLogin = switchLogin;
    }
}
