/*
 * Central singleton that holds the SDK's session state and routes framework and game callbacks.
 * The Application proxy calls onAppAttachBaseContext first, which loads plugins, reads asset
 * params and meta-data and may build a channel application delegate; onAppCreate follows and
 * creates the lifecycle manager, and the game's init must come after both. Login data, role and
 * server details, and update info are written by other SDK parts and read back through getters.
 * Activity lifecycle calls go to one optional plugin listener, and runOnMainThread posts work
 * through a handler on the main looper.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.huounion.sdk.internal.ActivityLifecycleManager;
import com.zenrotor.huounion.sdk.event.EventDispatcher;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.CallbackForwardImpl;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.plugin.PluginLoader;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.huounion.sdk.util.HuoUnionLog;
import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.zenrotor.huounion.sdk.util.SDKTools;

/**
 * 该类为SDK数据存储和框架回调入口类
 */
@NotProguard
public class HuoUnionSDK {

    /**
     * Starts as an empty string rather than null, so reading it before login yields "".
     */
    private String token = "";

    private String gameServerId;

    private String gameServerName;

    private String roleId;

    private String roleName;

    private UserToken sdkToken;

    private User user;

    /**
     * Main game Activity; set by init or changeContext and cleared by exitSdk.
     */
    private Activity context;

    /**
     * Parameters read from the assets configuration during attach; null until
     * onAppAttachBaseContext runs, which the getters with defaults allow for.
     */
    private SDKParams assetsDevelopInfo;

    private Bundle assetsMetaData;

    private UnionSdkInit.UpdateInfo updateInfo;

    private CallbackForwardImpl gameCallback;

    private IHuoUnionShareCallback gameShareCallback;

    /**
     * Optional channel Application delegate created by class name from the assets config; null
     * when no name is configured or the class cannot be built.
     */
    private IApplicationListener appListener;

    private boolean isLandScape;

    /**
     * Kept so onDestroy can unbind the online log service bound during init.
     */
    private ServiceConnection serviceConnection;

    private boolean check = false;

    private String  login_url;

    /**
     * Tied to the main looper when the singleton is constructed, so posted work runs on the UI
     * thread whichever thread posts it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onAppCreate, which therefore has to run before init attaches the game Activity to
     * it.
     */
    private ActivityLifecycleManager activityLifecycleManager;

    /**
     * The single receiver of Activity lifecycle calls; setting a new one replaces the old, and
     * each lifecycle method does nothing while it is null.
     */
    private IActivityListener activityListener;

    /**
     * Starts as an empty role, so the online-time, scene, operation and axis setters have an
     * object to update before any role is submitted.
     */
    private HuoUnionUserInfo gameRole = new HuoUnionUserInfo();

    public static HuoUnionSDK getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Runs on the main thread; a listener whose onBackPressed returns true is taken to handle exit
     * itself, otherwise -1 is reported to HuoUnionAppFetcher as the exit result.
     */
    public void exitGame() {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //退出游戏
                boolean onExiting = false;
                if (activityListener != null) {
                    onExiting = activityListener.onBackPressed();
                }

                if (!onExiting) {
                    HuoUnionAppFetcher.onExistResult(-1);
                }
            }
        });
    }

    /**
     * SDK 退出
     */
    public void exitSdk() {

        // Online logging is closed and the inner SDK and listener are destroyed before references
        // are dropped; last, every pending request on the shared HTTP client's dispatcher is
        // cancelled.
        HuoUnionUserFetcher.onlineLogClose();
        InnerSDK.getInstance().destroy();
        if (activityListener != null) {
            activityListener.onDestroy();
            activityListener = null;
        }
        gameCallback=null;
        context = null;
        HttpClientUtils.getInstance().getHttpClient().dispatcher().cancelAll();
    }


    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public void setLoginUrl(String login_url){
        this.login_url=login_url;
    }

    public String getLogin_url(){
        return login_url;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * 单例模式
     */
    public static class InstanceHolder {
        private static HuoUnionSDK instance = new HuoUnionSDK();
    }

    private HuoUnionSDK() {
    }

    /**
     * 初始化接口
     *
     * @param context     Activity上下文
     * @param huoUnionSDKCallback SDK回调函数
     */
    public void init(Activity context, IHuoUnionSDKCallback huoUnionSDKCallback, boolean isLandScape) {
        // Fields are assigned first so the initialisation below can already read the context,
        // callback and orientation.
        this.context = context;
        this.gameCallback = new CallbackForwardImpl(huoUnionSDKCallback);
        this.isLandScape = isLandScape;
        activityLifecycleManager.attach(context);
        // On the main thread, setup runs inline; otherwise it is posted, and init returns before
        // serviceConnection is set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HuoUnionUser.getInstance().init();
            HuoUnionPay.getInstance().init();
            HuoUnionAppFetcher.init(false);
            EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_INIT, null);
            serviceConnection = OnlineLogUtils.bindOnlineService();
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HuoUnionUser.getInstance().init();
                    HuoUnionPay.getInstance().init();
                    HuoUnionAppFetcher.init(false);
                    EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_INIT, null);
                    serviceConnection = OnlineLogUtils.bindOnlineService();
                }
            });
        }
    }


    /**
     * 获取游戏主体Activity的上下文
     *
     * @return 游戏主Activity的上下文
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 更新SDK缓存的Activity上下文
     *
     * @param context SDK缓存的Activity上下文
     */
    public void changeContext(Activity context) {
        this.context = context;
    }


    /**
     * A delay of 0 or less posts at once, so runOnMainThread(r) runs r on the next main-loop turn;
     * a positive delay such as 500 waits that many milliseconds.
     */
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        if (mainThreadHandler != null) {
            if (delayMillis <= 0) {
                mainThreadHandler.post(runnable);
            } else {
                mainThreadHandler.postDelayed(runnable, delayMillis);
            }
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }


    /**
     * 获取接入开发者的AppId
     *
     * @return AppId int
     */
    @Deprecated
    public int getAppId() {
        // Returns 0 when params are not loaded yet or have no app_id key.
        if (assetsDevelopInfo == null || !assetsDevelopInfo.contains("app_id")) {
            return 0;
        }
        return assetsDevelopInfo.getInt("app_id");
    }

    /**
     * 获取游戏角色的区服ID
     *
     * @return 缓存的区服ID
     */
    public String getGameServerId() {
        return gameServerId;
    }


    /**
     * 获取游戏角色的区服名
     *
     * @return 缓存的区服名
     */
    public String getGameServerName() {
        return gameServerName;
    }


    /**
     * 缓存游戏角色所在的区服信息
     *
     * @param serverId   区服ID
     * @param serverName 区服名
     */
    public void setGameServerInfo(String serverId, String serverName) {
        this.gameServerId = serverId;
        this.gameServerName = serverName;
    }

    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    /**
     * Copies the server and role fields out of the given role so the separate getters match it; a
     * null role throws on the first line, before anything is stored.
     */
    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameServerId = gameRole.getServerId();
        this.gameServerName = gameRole.getServerName();
        this.roleId = gameRole.getRoleId();
        this.roleName = gameRole.getRoleName();
        this.gameRole = gameRole;
        Log.e("game_role:", gameRole.toString());
    }

    /**
     * These setters change the cached role object in place, so anyone holding that same object
     * sees the update.
     */
    public void setOnlineTime(long time) {
        if (gameRole != null) {
            gameRole.setOnlineTime(time);
        }
    }

    public void setScene(String scene) {
        if (gameRole != null) {
            gameRole.setScene(scene);
        }
    }

    public void setLastOperation(String lastOperation) {
        if (gameRole != null) {
            gameRole.setLastOperation(lastOperation);
        }
    }

    public void setAxis(String axis) {
        if (gameRole != null) {
            gameRole.setAxis(axis);
        }
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 获取配置的渠道号
     *
     * @return 渠道号
     */
    public int getCurrentPlatform() {
        // Falls back to 10000001 when params are not loaded or the HuoUnion_Channel key is
        // missing.
        if (assetsDevelopInfo == null || !assetsDevelopInfo.contains("HuoUnion_Channel")) {
            return 10000001;
        }
        return assetsDevelopInfo.getInt("HuoUnion_Channel");
    }


    /**
     * 获取配置文件参数
     *
     * @return 游戏配置文件参数
     * @see SDKParams
     */
    public SDKParams getSDKParams() {
        return assetsDevelopInfo;
    }


    /**
     * 获取AndroidManifest.xml中的配置参数
     *
     * @return Bundle类型的配置文件
     */
    public Bundle getMetaData() {
        return assetsMetaData;
    }

    /**
     * 获取游戏横竖屏属性
     *
     * @return true：横屏  false：竖屏
     */
    public boolean isLandScape() {
        return isLandScape;
    }


    public UserToken getSdkToken() {
        return sdkToken;
    }

    public User getUser() {
        return user;
    }

    public void setSdkToken(UserToken sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 获取用户登录状态
     * 账号登录状态判断
     * true：账号已经登陆
     *
     * @return boolean isAccountLogin
     */
    public boolean isAccountLogin() {
        // Login is judged only by whether an sdkToken has been stored; token and user are not
        // checked.
        return sdkToken != null;
    }

    public UnionSdkInit.UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UnionSdkInit.UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }


    /**
     * 获取SDK回调
     */
    public IHuoUnionSDKCallback getGameCallback() {
        return gameCallback;
    }


    /**
     * 获取分享回调
     */
    public IHuoUnionShareCallback getGameShareCallback() {
        return gameShareCallback;
    }


    /**
     * 设置Activity生命周期监听类
     *
     * @param listener Activity生命周期监听
     */
    public void setActivityListener(IActivityListener listener) {
        this.activityListener = listener;
    }


    public void onStart() {

        if (activityListener != null) {
            LogUtils.e("activity_check", "onStart");
            activityListener.onStart();
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onActivityResult");
            activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onPause() {

        if (activityListener != null) {
            LogUtils.e("activity_check", "onPause");
            activityListener.onPause();
        }
    }


    public void onResume() {

        if (activityListener != null) {
            LogUtils.e("activity_check", "onResume");
            activityListener.onResume();
        }
    }


    public void onNewIntent(Intent intent) {

        if (activityListener != null) {
            LogUtils.e("activity_check", "onNewIntent");
            activityListener.onNewIntent(intent);
        }
    }


    public void onStop() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onStop");
            activityListener.onStop();
        }
    }


    public void onDestroy() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onDestroy");
            activityListener.onDestroy();
        }
        if (serviceConnection != null) {
            OnlineLogUtils.unBindOnlineService(serviceConnection);
            serviceConnection = null;
        }
    }


    public void onRestart() {

        if (activityListener != null) {
            LogUtils.e("activity_check", "onRestart");
            activityListener.onRestart();
        }
    }


    /**
     * 本方法为分享方法
     *
     * @param type          分享类型
     * @param bundle        分享所需信息
     * @param shareCallback 分享回调
     */
    public void share(int type, Bundle bundle, IHuoUnionShareCallback shareCallback) {
        // A null callback rejects the share with a log and no request; otherwise the callback is
        // stored before the inner share starts, and only the latest callback is kept, so
        // overlapping shares report to the last one given.
        if (shareCallback == null) {
            Log.e(Constants.SDK_TAG, "share callback cannot be null!");
            return;
        }

        this.gameShareCallback = shareCallback;
        InnerSDK.getInstance().share(type, bundle);
    }

    /**
     * 本方法为分享方法
     *
     * @param bundle        分享所需信息
     * @param shareCallback 分享回调
     */
    public void share(Bundle bundle, IHuoUnionShareCallback shareCallback) {
        if (shareCallback == null) {
            Log.e(Constants.SDK_TAG, "share callback cannot be null!");
            return;
        }

        this.gameShareCallback = shareCallback;
        InnerSDK.getInstance().share(bundle);
    }


    /**
     * Sets up the app context first, then the lifecycle manager that init relies on, the log
     * settings, the delegate's create hook, and finally the app fetcher.
     */
    public void onAppCreate(Application application) {
        AppContextHelper.init(application);
        activityLifecycleManager = new ActivityLifecycleManager(application);
        initConfig();
        if (appListener != null) {
            appListener.onProxyCreate(application);
        }
        HuoUnionAppFetcher.init(false);
    }


    private void initConfig() {
        LogUtils.getConfig().setGlobalTag("huounion");
        LogUtils.getConfig().setBorderSwitch(false);
        LogUtils.getConfig().setConsoleFilter(LogUtils.I);
    }

    public void onAppTerminate() {
        // Only delegates that implement the extended listener interface receive the terminate
        // call.
        if (appListener != null && appListener instanceof IApplicationPlusListener) {
            ((IApplicationPlusListener) appListener).onProxyTerminate();
        }
    }


    /**
     * appListener is reset so a repeated attach never keeps an earlier delegate; plugins are
     * loaded and asset params read before the channel application name is looked up in those
     * params.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        appListener = null;
        PluginLoader.getInstance().load(base);
        assetsDevelopInfo = SDKTools.getSDKParams(base);
        assetsMetaData = SDKTools.getMetaData(base);
        if (assetsDevelopInfo.contains(Constants.ASSERT_CHANNEL_APP_NAME)) {
            IApplicationListener listener = newApplicationInstance(assetsDevelopInfo.getString(Constants.ASSERT_CHANNEL_APP_NAME));
            if (listener != null) {
                appListener = listener;
            }
        }

        //初始化log
        HuoUnionLog.initialize(assetsDevelopInfo.getBoolean(Constants.ASSERT_DEBUG_MODE, false));

        //初始化分享key
        InnerSDK.getInstance().initShareParams(this.assetsDevelopInfo.getString("qq_app_id"), this.assetsDevelopInfo.getString("wechat_app_id"), this.assetsDevelopInfo.getString("weibo_app_key"));

        // The delegate's attach hook runs last, after logging and share keys have been set up.
        if (appListener != null) {
            appListener.onProxyAttachBaseContext(application, base);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (appListener != null) {
            appListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * A name starting with a dot is relative to the SDK package, so ".MyApp" becomes
     * "com.zenrotor.huounion.MyApp"; any other name is used as the full class name. An empty name,
     * or a failure to find, instantiate or access the class, is printed and yields null, leaving
     * no delegate.
     */
    private IApplicationListener newApplicationInstance(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        String className;
        if (name.startsWith(".")) {
            className = Constants.DEFAULT_PKG_NAME + name;
        } else {
            className = name;
        }
        try {
            Class delegate = Class.forName(className);
            return (IApplicationListener) delegate.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
