/*
 * Reads the label of the app's own package through the package manager.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * @Description: 获取当前APP名称
     * @return 获取失败时返回""
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Appending "" turns the CharSequence label into a String. Any failure leaves the
            // empty string set above.
            appName = packageInfo.applicationInfo.loadLabel(packageManager) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

}
