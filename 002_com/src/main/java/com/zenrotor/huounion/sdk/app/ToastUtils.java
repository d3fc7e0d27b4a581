/*
 * Shows a short toast using the application context. It runs directly on the main thread, or is
 * posted through HuoUnionSDK.runOnMainThread from any other thread.
 */
package com.zenrotor.huounion.sdk.app;

import android.os.Looper;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

public class ToastUtils {

    /**
     * 在主线程显示短提示
     */
    public static void show(final String msg) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            HuoUnionSDK.getInstance().runOnMainThread(toast);
        }
    }
}
