package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 插件基础接口
 */
@NotProguard
public interface IPlugin {

    /**
     * 是否支持某个方法
     */
    boolean isSupportMethod(String method);
}
