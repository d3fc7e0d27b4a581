/*
 * Forwards the lifecycle of one game activity to HuoUnionSDK. The constructor registers this
 * object with the Application. Nothing is forwarded until attach names the activity, because every
 * callback compares the activity by identity with the attached one. Callbacks for any other
 * activity are ignored.
 */
package com.zenrotor.huounion.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 把游戏主Activity的生命周期转给 HuoUnionSDK
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private Activity activity;

    public ActivityLifecycleManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Replaces any earlier activity, so only the latest attached one is forwarded.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == this.activity) {
            HuoUnionSDK.getInstance().onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            HuoUnionSDK.getInstance().onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            HuoUnionSDK.getInstance().onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == this.activity) {
            HuoUnionSDK.getInstance().onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // The reference is cleared before onDestroy is forwarded. This way the destroyed
            // activity is not held, and no further events from it are passed on.
            this.activity = null;
            HuoUnionSDK.getInstance().onDestroy();
        }
    }
}
