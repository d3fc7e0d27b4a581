/*
 * Runs the SDK start-up request and reports init and exit results to the game's callback. Success
 * is cached in static fields, so later calls answer from memory instead of asking the server
 * again. While a request is in flight, further init calls send nothing new. A failure clears only
 * the in-flight flag, so the next init call retries.
 */
package com.zenrotor.huounion.sdk.app;

import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.sdkjar.util.local.preference.AppPreference;

/**
 * SDK 初始化（启动接口）与退出结果
 */
@NotProguard
public class HuoUnionAppFetcher {

    /**
     * Counts successful start-ups, stored as a decimal string in AppPreference.
     */
    private static final String PREF_OPEN_CNT = "pref_open_cnt";

    /**
     * 在线时长上报间隔（秒）
     */
    public static int heart_time;

    /**
     * True when the start-up reply had online_log == 1.
     */
    public static boolean isOnlineLogNeeded;

    private static boolean initialized;

    private static boolean initializing;

    /**
     * Message from the successful reply, replayed to later non-login init calls.
     */
    private static String initMsg;

    /**
     * 未初始化时请求启动接口（同一时间只请求一次），失败后再次调用会重试
     *
     * @param isLogin 登录前的检查：已初始化时不再回调游戏初始化结果
     * @return true：初始化尚未完成
     */
    public static boolean init(boolean isLogin) {
        // Once initialized, a login check returns false silently. Any other call gets the cached
        // result (1, initMsg) at once.
        if (initialized) {
            if (!isLogin) {
                notifyInitResult(1, initMsg);
            }
            return false;
        }
        if (initializing) {
            return true;
        }
        initializing = true;
        final AppPreference preference = new AppPreference(AppContextHelper.getContext());
        String openCount = preference.getExtraStr(PREF_OPEN_CNT);
        // For example, a stored "4" sends 5 and a missing value sends 1. The count is saved only
        // on success, so failed attempts resend the same number. A non-numeric stored value makes
        // parseInt throw.
        final int count = (TextUtils.isEmpty(openCount) ? 0 : Integer.parseInt(openCount)) + 1;
        NetworkApi.getInstance().appInit(count).enqueue(new BaseServerCallback<UnionSdkInit>() {
            @Override
            public void onSuccess(UnionSdkInit data, String msg) {
                preference.setExtraStr(PREF_OPEN_CNT, String.valueOf(count));
                preference.updateLastInitTime();
                HuoUnionSDK.getInstance().setIsCheck(data.check == 1);
                HuoUnionSDK.getInstance().setLoginUrl(data.login_url);
                HuoUnionSDK.getInstance().setUpdateInfo(data.update_info);
                heart_time = data.heart_time;
                isOnlineLogNeeded = data.online_log == 1;
                initMsg = msg;
                initialized = true;
                initializing = false;
                notifyInitResult(1, msg);
            }

            @Override
            public void onError(Result<UnionSdkInit> result, String msg) {
                // initialized stays false, so the next init call sends a new request.
                initializing = false;
                notifyInitResult(-1, msg);
            }
        });
        return true;
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    /**
     * 退出结果：1 退出，0 取消，-1 由游戏自行处理
     */
    public static void onExistResult(int code) {
        // With no game callback set, the exit result is dropped.
        IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
        if (callback != null) {
            callback.onExitGameResult(code);
        }
    }

    private static void notifyInitResult(int code, String msg) {
        IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
        if (callback != null) {
            callback.onInitResult(code, msg);
        }
    }
}
