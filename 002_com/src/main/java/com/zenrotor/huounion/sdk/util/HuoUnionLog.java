/*
 * initialize switches LogUtils debug output on or off, while e always writes through
 * android.util.Log under the SDK tag, whatever the switch.
 */
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.Constants;

/**
 * SDK 日志，debug_mode 为 false 时关闭调试日志
 */
public class HuoUnionLog {

    public static void initialize(boolean debug) {
        LogUtils.getConfig().setLogSwitch(debug);
    }

    public static void e(String msg) {
        Log.e(Constants.SDK_TAG, msg);
    }
}
