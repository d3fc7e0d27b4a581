/*
 * Wraps the Properties loaded from the developer config with typed reads; a key missing from the
 * file gives a null string.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.util.Properties;

/**
 * assets 中 huounion_developer_config.properties 的配置参数
 */
@NotProguard
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key) {
        // A missing key throws NullPointerException and a non-number throws NumberFormatException,
        // so contains should be checked first.
        return Integer.parseInt(getString(key).trim());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // Anything other than true, ignoring case, reads as false; only a missing key gives the
        // default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
