/*
 * Tells whether the running process is the app's main one by finding its pid among
 * ActivityManager's running processes and comparing that process's name with the package name.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PhoneUtil {

    /**
     * 当前进程是否为应用主进程（进程名与包名相同）；查不到当前进程时按主进程处理
     */
    public static boolean isCurrentMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // A null process list or no matching pid counts as the main process.
        return true;
    }
}
