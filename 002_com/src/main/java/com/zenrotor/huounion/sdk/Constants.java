/*
 * Holds fixed names and codes shared across the SDK: the default package prefix, asset file names,
 * configuration keys read from the developer properties, the log tag, and the integer codes that
 * tell plugin types apart.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 常量定义
 */
@NotProguard
public class Constants {

    /**
     * sdk 默认包名
     */
    public static final String DEFAULT_PKG_NAME = "com.zenrotor.huounion";

    /**
     * 默认sdk 配置文件名
     */
    public static final String HS_ASSERT_CONFIG_PROPERTY = "huounion_developer_config.properties";

    /**
     * 默认sdk 插件配置文件名
     */
    public static final String HS_ASSERT_CONFIG_PLUGIN = "huounion_plugin_config.xml";

    /**
     * 渠道内置APP名称的配置键
     */
    static final String ASSERT_CHANNEL_APP_NAME = "HUO_CHANNEL_APP_NAME";

    /**
     * Tag HuoUnionSDK uses when it logs a rejected share call.
     */
    public static final String SDK_TAG = "HUO_SDK";

    /**
     * debug模式的配置键
     */
    static final String ASSERT_DEBUG_MODE = "debug_mode";

    /**
     * 插件-用户相关
     */
    public static final int PLUGIN_TYPE_USER = 1;

    /**
     * 插件-支付相关
     */
    public static final int PLUGIN_TYPE_PAY = 2;

    /**
     * 插件-分享相关
     */
    public static final int PLUGIN_TYPE_SHARE = 3;

    /**
     * 插件-备份渠道支付
     */
    public static final int PLUGIN_TYPE_BACKUP_PAY = 4;

    /**
     * 插件-备份渠道登录
     */
    public static final int PLUGIN_TYPE_BACKUP_LOGIN = 5;

    /**
     * 插件-测试支付
     */
    public static final int PLUGIN_TYPE_TEST_PAY = 6;

    /**
     * 插件-测试登录
     */
    public static final int PLUGIN_TYPE_TEST_LOGIN = 7;


}
