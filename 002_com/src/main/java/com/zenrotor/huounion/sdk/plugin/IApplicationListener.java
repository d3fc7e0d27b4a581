/*
 * Hooks a channel plugin gets from the host Application: creation, attachBaseContext with the base
 * context, and configuration changes.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 渠道Application代理
 */
@NotProguard
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
