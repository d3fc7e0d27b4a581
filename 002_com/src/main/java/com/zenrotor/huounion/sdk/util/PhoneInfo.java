/*
 * Collects the device description and channel sent with SDK requests. The constructor fills a
 * Device with a stored device id, model, brand, OS and screen size in pixels, and an Agent with
 * the current platform. PhoneInfoMap turns both objects into form fields through MapUtil.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.sdkjar.util.local.preference.AppPreference;

import java.util.UUID;

/**
 * 本机的设备参数与渠道参数
 */
public class PhoneInfo {

    public final Device device = new Device();

    public final Agent agent = new Agent();

    public PhoneInfo(Context context) {
        device.device_id = getDeviceId(context);
        device.model = Build.MODEL;
        device.brand = Build.BRAND;
        device.os = "android";
        device.os_version = Build.VERSION.RELEASE;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, e.g. 1080x2340.
        device.screen = metrics.widthPixels + "x" + metrics.heightPixels;
        agent.ch = String.valueOf(HuoUnionSDK.getInstance().getCurrentPlatform());
    }

    /**
     * 第一次生成后保存在偏好文件中
     */
    private static String getDeviceId(Context context) {
        AppPreference preference = new AppPreference(context);
        String deviceId = preference.getDeviceId();
        // A random UUID is made and stored on first use, so later calls read back the same id from
        // the preference.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preference.setDeviceId(deviceId);
        }
        return deviceId;
    }
}
