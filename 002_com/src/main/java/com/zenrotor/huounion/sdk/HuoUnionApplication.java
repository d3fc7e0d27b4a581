/*
 * Application subclass that forwards process lifecycle events to the HuoUnionSDK singleton and
 * installs multidex and the crash handler. Most of its work happens only in the main process.
 */
package com.zenrotor.huounion.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.PhoneUtil;

/**
 * Application代理类，代理宿主的Application
 */
@NotProguard
@SuppressLint("Registered")
public class HuoUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes return here, so SDK creation and crash handling are set up only in
        // the main process.
        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }
        HuoUnionSDK.getInstance().onAppCreate(this);
        // Installed after SDK creation, so the crash handler chains to whatever default handler
        // exists at this moment.
        CrashHandler.getInstance().install();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed in every process, before the SDK attach step, which loads plugins
        // and may build a channel application class by name.
        MultiDex.install(base);
        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }
        HuoUnionSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unlike the other callbacks, this one runs in every process.
        HuoUnionSDK.getInstance().onAppTerminate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!PhoneUtil.isCurrentMainProcess(this)) {
            return;
        }
        HuoUnionSDK.getInstance().onConfigurationChanged(newConfig);
    }

}
