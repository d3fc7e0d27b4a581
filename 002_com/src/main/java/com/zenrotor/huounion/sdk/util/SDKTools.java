/*
 * Reads SDK setup from two places: the developer properties file in assets, loaded as UTF-8 into
 * SDKParams, and the application's manifest meta-data Bundle.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.CloseUtils;
import com.zenrotor.huounion.sdk.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SDKTools {

    /**
     * 读取 assets 中的开发者配置，没有该文件时参数为空
     */
    public static SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(Constants.HS_ASSERT_CONFIG_PROPERTY);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            HuoUnionLog.e("读取配置文件失败：" + Constants.HS_ASSERT_CONFIG_PROPERTY);
        } finally {
            CloseUtils.closeIO(in);
        }
        return new SDKParams(properties);
    }

    /**
     * AndroidManifest.xml 中 application 的 meta-data
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails. metaData is also null when the manifest
        // declares none.
        return null;
    }
}
