/*
 * Builds the parameter map attached to requests. It takes device and agent fields from a PhoneInfo
 * made on first use, plus app id, channel and token read from HuoUnionSDK on each call.
 * getEventInfo adds an event's fields on top. getAppId and getClientKey read the developer config,
 * giving null when no SDKParams is loaded.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带上的设备、渠道和应用参数
 */
@NotProguard
public class PhoneInfoMap {

    private PhoneInfo phoneInfo;

    public static PhoneInfoMap getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static PhoneInfoMap instance = new PhoneInfoMap();
    }

    private PhoneInfoMap() {
    }

    /**
     * Synchronized so PhoneInfo is built once. The map is new on each call, so callers may add to
     * it, and a changed token shows up on the next call.
     */
    public synchronized Map<String, String> getPhoneInfo() {
        if (phoneInfo == null) {
            phoneInfo = new PhoneInfo(AppContextHelper.getContext());
        }
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtil.format(phoneInfo.device));
        map.putAll(MapUtil.format(phoneInfo.agent));
        putIfNotNull(map, "app-app_id", getAppId());
        putIfNotNull(map, "app-channel", String.valueOf(HuoUnionSDK.getInstance().getCurrentPlatform()));
        putIfNotNull(map, "app-token", HuoUnionSDK.getInstance().getToken());
        return map;
    }

    public Map<String, String> getEventInfo(Event event) {
        Map<String, String> map = getPhoneInfo();
        // Event fields go in last, so a key clashing with an earlier one takes the event's value.
        map.putAll(MapUtil.format(event));
        return map;
    }

    public String getAppId() {
        return getParam("app_id");
    }

    public String getClientKey() {
        return getParam("client_key");
    }

    private static String getParam(String key) {
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        return params == null ? null : params.getString(key);
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
