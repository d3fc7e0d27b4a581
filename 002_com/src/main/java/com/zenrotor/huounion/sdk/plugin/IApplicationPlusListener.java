/*
 * Adds a terminate hook to the Application proxy callbacks.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 需要 onTerminate 的渠道Application代理
 */
@NotProguard
public interface IApplicationPlusListener extends IApplicationListener {

    void onProxyTerminate();
}
