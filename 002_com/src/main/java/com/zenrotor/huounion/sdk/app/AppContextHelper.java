/*
 * Keeps the host Application in a static field set by init. application() and getContext() return
 * null until init has run.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Application;
import android.content.Context;

/**
 * 持有宿主 Application
 */
public class AppContextHelper {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
