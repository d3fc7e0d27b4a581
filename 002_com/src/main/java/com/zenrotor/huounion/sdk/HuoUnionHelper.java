/*
 * Public facade for the game: each method logs the call and forwards it to the HuoUnionSDK,
 * HuoUnionUser or HuoUnionPay singleton, so the game needs only one entry point. init passes the
 * main Activity, the game callback and the orientation into HuoUnionSDK and starts the user, pay
 * and app setup there, so it comes before the other calls. Only the two exit-related methods do
 * work of their own, and both run it on the UI thread.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.blankj.utilcode.util.LogUtils;

/**
 * HuoUnion方法辅助类
 *
 * @see HuoUnionUser
 * @see HuoUnionPay
 * @see HuoUnionSDK
 */

public class HuoUnionHelper {

    /**
     * Built through the holder class, so the single instance is created on first use and class
     * initialization ensures only one is made.
     */
    @NotProguard
    public static HuoUnionHelper getInstance() {
        return HuoUnionHelper.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static HuoUnionHelper instance = new HuoUnionHelper();
    }

    /**
     * Stores the Activity, callback and landscape flag in HuoUnionSDK, then runs user, pay and app
     * initialisation on the main thread; call it from the game's main Activity first.
     */
    @NotProguard
    public void init(Activity activity, IHuoUnionSDKCallback huoUnionCallback, boolean isLandScape) {
        LogUtils.i("call HuoUnionSDK init ");
        HuoUnionSDK.getInstance().init(activity, huoUnionCallback, isLandScape);
    }

    /**
     * Replaces only the cached Activity, for example after the game recreates its main Activity,
     * without running initialisation again.
     */
    @NotProguard
    public void changeContext(Activity activity) {
        HuoUnionSDK.getInstance().changeContext(activity);
    }

    @NotProguard
    public void login() {
        LogUtils.i("call HuoUnionUser login");
        HuoUnionUser.getInstance().login();
    }

    @NotProguard
    public void logout() {
        LogUtils.i("call HuoUnionUser logout");
        HuoUnionUser.getInstance().logout();
    }

    @NotProguard
    public void switchLogin() {
        LogUtils.i("call HuoUnionUser switchLogin");
        HuoUnionUser.getInstance().switchLogin();
    }

    @NotProguard
    public void showAccountCenter() {
        LogUtils.i("call HuoUnionUser showAccountCenter");
        HuoUnionUser.getInstance().showAccountCenter();
    }

    @NotProguard
    public void showFloatButton() {
        LogUtils.i("call HuoUnionUser showFloatButton");
        HuoUnionUser.getInstance().showFloatButton();
    }

    @NotProguard
    public void hideFloatButton() {
        LogUtils.i("call HuoUnionUser hideFloatButton");
        HuoUnionUser.getInstance().hideFloatButton();
    }

    /**
     * Exit goes first to the registered activity listener's back-press handling; if nothing
     * handles it, the exit result -1 is reported.
     */
    @NotProguard
    public void exitGame() {
        LogUtils.i("call HuoUnionSDK exitGame");
        HuoUnionSDK.getInstance().exitGame();
    }

    @NotProguard
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        LogUtils.i("call HuoUnionUser submitRoleEvent");
        HuoUnionUser.getInstance().submitRoleEvent(userInfo);
    }

    @NotProguard
    public void pay(Order order) {
        LogUtils.i("call HuoUnionPay pay");
        HuoUnionPay.getInstance().pay(order);
    }

    @NotProguard
    public void onNewIntent(Intent intent) {
        LogUtils.i("call HuoUnionSDK onNewIntent");
        HuoUnionSDK.getInstance().onNewIntent(intent);
    }

    @NotProguard
    public void onRestart() {
        LogUtils.i("call HuoUnionSDK onRestart");
        HuoUnionSDK.getInstance().onRestart();
    }

    /**
     * Forwarded only when a plugin has registered an activity listener; otherwise the result is
     * dropped silently.
     */
    @NotProguard
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("call HuoUnionSDK onActivityResult");
        HuoUnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("call HuoUnionSDK onRequestPermissionsResult");
        HuoUnionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 显示默认退出界面，显示失败时直接回调退出结果
     */
    @NotProguard
    public void showDefaultExitUI() {
        LogUtils.i("call HuoUnionSDK showDefaultExitUI");
        // Posted to the main thread so the dialog is built there; if showing it throws, exit
        // result 1 is reported so the game still receives an answer.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InnerSDK.getInstance().showExitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    HuoUnionAppFetcher.onExistResult(1);
                }
            }
        });
    }

    /**
     * 直接杀死程序
     */
    @NotProguard
    public void killGame(final Activity activity) {
        LogUtils.i("call HuoUnionSDK killGame");
        // The Activity is finished before the process is killed, and both happen on the UI thread;
        // killProcess does not return, so nothing placed after it would run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

}
