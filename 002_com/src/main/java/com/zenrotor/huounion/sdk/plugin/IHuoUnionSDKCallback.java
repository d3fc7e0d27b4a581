/*
 * Callbacks the game implements. HuoUnionAppFetcher calls onInitResult with 1 on success or -1 on
 * failure, and onExitGameResult with 1 to exit or 0 to cancel.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 游戏接入方实现的SDK回调
 */
@NotProguard
public interface IHuoUnionSDKCallback {

    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken token);

    void onLoginFail(int code, String msg);

    void onLogoutFinished(int type);

    void onPaySuccess();

    void onPayFail(int code, String msg);

    void onExitGameResult(int code);

    void submitRoleEventResult(int code, String msg);
}
