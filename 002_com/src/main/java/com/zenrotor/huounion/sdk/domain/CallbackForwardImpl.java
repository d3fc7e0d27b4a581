/*
 * Wraps the game's IHuoUnionSDKCallback so that each SDK event is logged and then replayed on the
 * main thread through HuoUnionSDK.runOnMainThread. Each method captures its arguments as final
 * values for the posted Runnable. When no game callback was given, the event is logged and
 * dropped. Only the init result is deduplicated: once one has reached the game, later onInitResult
 * calls are ignored.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.blankj.utilcode.util.LogUtils;

/**
 * 将SDK回调转发到游戏接入代码的回调，并切换到主线程执行
 */
public class CallbackForwardImpl implements IHuoUnionSDKCallback {


    /**
     * 是否已经把初始化结果通知过游戏接入代码
     */
    private boolean isNotifyGameInited = false;
    /**
     * 游戏接入代码的回调实现
     */
    private IHuoUnionSDKCallback gameSdkCallback;


    /**
     * Null is accepted; every forward then only logs.
     */
    public CallbackForwardImpl(IHuoUnionSDKCallback gameSdkCallback) {
        this.gameSdkCallback = gameSdkCallback;
    }


    @Override
    public void onInitResult(final int code, final String msg) {
        LogUtils.i("callback onInitResult code=" + code + " msg=" + msg + " isNotifyGameInited=" + isNotifyGameInited);

        // The flag is set inside the posted Runnable, not here. It therefore blocks only calls
        // that arrive after the first forwarded init result has run on the main thread. With no
        // game callback it is never set.
        if(isNotifyGameInited){
            return;
        }

        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onInitResult(code, msg);
                    // Set after the game callback returns; if that callback throws, the flag stays
                    // false and a later init result is still forwarded.
                    isNotifyGameInited = true;
                }
            });
        }

    }

    @Override
    public void onLoginSuccess(final UserToken token) {
        LogUtils.i("callback onLoginSuccess");
        // The full token is logged only at debug level; the info line above carries no user data.
        LogUtils.d("callback onLoginSuccess UserToken=" + token);

        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLoginSuccess(token);
                }
            });
        }
    }

    @Override
    public void onLoginFail(final int code, final String msg) {
        LogUtils.i("callback onLoginFail code=" + code + " msg=" + msg);
        // Same pattern as every forward below: no game callback means the event is logged and
        // dropped.
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLoginFail(code, msg);
                }

            });
        }
    }

    @Override
    public void onLogoutFinished(final int type) {
        LogUtils.i("callback onLogoutFinished type=" + type);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onLogoutFinished(type);
                }

            });
        }
    }

    @Override
    public void onPaySuccess() {
        LogUtils.i("callback onPaySuccess");
        // Carries no data; the game learns only that the payment succeeded.
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    gameSdkCallback.onPaySuccess();
                }

            });
        }
    }

    @Override
    public void onPayFail(final int code, final String msg) {
        LogUtils.i("callback onPayFail code=" + code + " msg=" + msg);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    gameSdkCallback.onPayFail(code, msg);
                }

            });
        }
    }

    @Override
    public void onExitGameResult(final int code) {
        LogUtils.i("callback onExitGameResult code=" + code);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    gameSdkCallback.onExitGameResult(code);
                }

            });
        }
    }

    /**
     * Role-report outcome, forwarded on the main thread like the other events.
     */
    @Override
    public void submitRoleEventResult(final int code,  final String msg) {
        LogUtils.i("callback submitRoleEventResult code=" + code + " msg=" + msg);
        if (gameSdkCallback != null) {
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    gameSdkCallback.submitRoleEventResult(code, msg);
                }

            });
        }
    }

}
