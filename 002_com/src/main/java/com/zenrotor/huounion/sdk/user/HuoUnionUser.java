/*
 * A singleton front for a user plugin that handles login, account switching, logout, role
 * reporting and the floating button. init picks the plugin: a reflected inner implementation in
 * check mode, otherwise one loaded by PluginLoader. Plugin calls are skipped when no plugin was
 * found. Most entry points run on the main thread through runOnMainThread and first close the
 * previous online-time log. Role events go to the server through NetworkApi, using the Role that
 * getRoleInfo builds from the game role stored in HuoUnionSDK.
 */
package com.zenrotor.huounion.sdk.user;

import android.content.Intent;
import android.net.Uri;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.event.EventDispatcher;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.LogServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.Role;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.PluginLoader;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;

/**
 * 用户相关接口
 */

@NotProguard
public class HuoUnionUser {

    public static final int INIT_TIME_FOR_GAME = 3000;

    /**
     * Set at the end of init even when no plugin could be loaded.
     */
    public static boolean isUserInitialized = false;

    private IUser userPlugin;

    private Role role;

    /**
     * Set by switchLogin and by both logout methods before the plugin is called; nothing in this
     * class resets it.
     */
    public boolean isSwitchLogin = false;

    /**
     * Time in milliseconds of the latest init call. It is recorded before the early return, so a
     * repeated init still updates it.
     */
    private long gameStartInitTime;

    public long getGameStartInitTime() {
        return gameStartInitTime;
    }

    private HuoUnionUser() {
    }

    public static HuoUnionUser getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is created when the holder class is first used, that is on the first
     * getInstance; class initialization guarantees this happens only once.
     */
    public static class InstanceHolder {
        private static HuoUnionUser instance = new HuoUnionUser();
    }

    public void init() {
        LogUtils.i("call HuoUnionUser init");
        gameStartInitTime = System.currentTimeMillis();
        // A repeated init returns early only when a plugin exists and the SDK reports itself
        // initialized; otherwise loading is tried again.
        if (userPlugin != null && HuoUnionAppFetcher.isSDKInitialized()) {
            return;
        }
        // If reflection fails, the exception is printed and userPlugin stays null, so the
        // PluginLoader fallback below still runs.
        if(HuoUnionSDK.getInstance().isCheck()) {
            useInnerPlugin();
        }
        if (userPlugin == null) {
            //获取用户插件
            userPlugin = (IUser) PluginLoader.getInstance().loadPlugin(IUser.PLUGIN_TYPE);
        }
        isUserInitialized = true;
    }


    public void useInnerPlugin() {
        try {
            userPlugin = (IUser) ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerUserImpl").newInstance().get();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否支持某个功能
     *
     * @param key 某个功能Key
     * @return true:支持;false:不支持
     */
    public boolean isSupport(String key) {

        // Returns false when no plugin is loaded.
        return userPlugin != null && userPlugin.isSupportMethod(key);
    }


    /**
     * 登陆入口
     */
    public void login() {
        UnionSdkInit.UpdateInfo updateInfo = HuoUnionSDK.getInstance().getUpdateInfo();
        // An up_status of "1" or "2" blocks login. A toast asks for an update, the update URL
        // opens if some app resolves it, and login is not started.
        if (updateInfo != null && ("1".equals(updateInfo.getUp_status()) || "2".equals(updateInfo.getUp_status()))) {
            ToastUtils.show("请先更新游戏后再登录");
            Uri uri = Uri.parse(updateInfo.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first avoids ActivityNotFoundException when no app handles
            // the URL.
            if(intent.resolveActivity(AppContextHelper.application().getPackageManager()) != null){
                AppContextHelper.application().startActivity(intent);
            }

            return;
        }
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 关闭上一用户的在线时长的日志提交
                HuoUnionUserFetcher.onlineLogClose();
                // A true result from HuoUnionAppFetcher.init(true) is treated as initialization
                // not yet finished, so the user is told to wait and login stops.
                if (HuoUnionAppFetcher.init(true)) {
                    ToastUtils.show("初始化尚未完成，请再初始化完成后进行登录！");
                    return;
                }
                if (userPlugin == null) {
                    return;
                }
                // EVENT_LOGIN is dispatched before the plugin's login starts.
                EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_LOGIN,null);
                userPlugin.login();
            }
        });

    }

    @SuppressWarnings("all")
    public void switchLogin() {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 关闭上一用户的在线时长的日志提交
                HuoUnionUserFetcher.onlineLogClose();
                if (HuoUnionAppFetcher.init(true)) {
                    ToastUtils.show("初始化尚未完成，请再初始化完成后进行登录！");
                    return;
                }
                if (userPlugin == null) {
                    return;
                }
                isSwitchLogin = true;
                userPlugin.switchLogin();
            }
        });

    }

    @SuppressWarnings("all")
    public void showAccountCenter() {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userPlugin == null) {
                    return;
                }
                userPlugin.showAccountCenter();
            }
        });
    }

    /**
     * Unlike the no-argument logout, this runs on the caller's thread, records online time, scene,
     * axis and last operation on HuoUnionSDK, and dispatches EVENT_LOGOUT.
     */
    public void logout(long onlineTime, String scene, String axis, String lastOperation) {
        LogUtils.i("call HuoUnionUser logout");
        HuoUnionUserFetcher.onlineLogClose();
        HuoUnionSDK.getInstance().setOnlineTime(onlineTime);
        HuoUnionSDK.getInstance().setScene(scene);
        HuoUnionSDK.getInstance().setAxis(axis);
        HuoUnionSDK.getInstance().setLastOperation(lastOperation);
        //游戏退出上报
        if (HuoUnionSDK.getInstance().getGameRole() != null) {
            // Marking the role OFFLINE makes getRoleInfo also copy online time, scene and axis
            // from the game role.
            HuoUnionSDK.getInstance().getGameRole().setEvent(HuoUnionUserInfo.OFFLINE);
        }
        // The offline report is sent whether or not a plugin exists; its response is not used
        // here.
        NetworkApi.getInstance().submitRoleEvent(getRoleInfo()).enqueue(new LogServerCallback<HuoRoleTime>());
        if (userPlugin == null) {
            return;
        }
        EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_LOGOUT,null);
        isSwitchLogin = true;
        userPlugin.logout();
    }

    @SuppressWarnings("all")
    public void logout() {
        // Same offline report as the overload above, but on the main thread and without recording
        // online data or dispatching EVENT_LOGOUT.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 关闭该用户的在线时长的日志提交
                HuoUnionUserFetcher.onlineLogClose();
                //游戏退出上报
                if (HuoUnionSDK.getInstance().getGameRole() != null) {
                    HuoUnionSDK.getInstance().getGameRole().setEvent(HuoUnionUserInfo.OFFLINE);
                }
                NetworkApi.getInstance().submitRoleEvent(getRoleInfo()).enqueue(new LogServerCallback<HuoRoleTime>());
                if (userPlugin == null) {
                    return;
                }
                isSwitchLogin = true;
                userPlugin.logout();
            }
        });
    }

    public void submitRoleEvent(HuoUnionUserInfo info) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The role is stored first because getRoleInfo reads it from HuoUnionSDK to build
                // the request.
                HuoUnionSDK.getInstance().setGameRole(info);
                NetworkApi.getInstance().submitRoleEvent(getRoleInfo()).enqueue(new LogServerCallback<HuoRoleTime>() {
                    @Override
                    public void onSuccess(HuoRoleTime huoRoleTime, String json) {
                        saveRoleTime(huoRoleTime, json);
                    }

                    public void saveRoleTime(HuoRoleTime roleTime, String json) {
                        if (userPlugin == null) {
                            return;
                        }
                        // Server times are copied onto the caller's info object before it is
                        // forwarded to the plugin.
                        info.setCreate_time(roleTime.getCreate_time());
                        info.setLevelup_time(roleTime.getLevelup_time());
                        userPlugin.submitRoleEvent(info);
                    }

                    @Override
                    public void onError(Result result, String errMsg) {
                        if (userPlugin == null) {
                            return;
                        }
                        // On failure both times become the current epoch time in seconds, so the
                        // plugin still receives a role event.
                        info.setCreate_time(System.currentTimeMillis() / 1000);
                        info.setLevelup_time(System.currentTimeMillis() / 1000);
                        userPlugin.submitRoleEvent(info);
                    }
                });
                // Dispatched right after the request is queued, before any response, so the
                // serialized info may not carry the server times yet.
                EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_SUBMIT_ROLE,new Gson().toJson(info));
            }
        });
    }

    public Role getRoleInfo() {
        // A new Role is built on each call and also kept in the role field. With no stored game
        // role, an empty Role is returned.
        role = new Role();
        HuoUnionUserInfo gameRole = HuoUnionSDK.getInstance().getGameRole();
        if (gameRole != null) {
            role.setEvent(gameRole.getEvent());
            role.setRoleId(gameRole.getRoleId());
            role.setServerName(gameRole.getServerName());
            role.setServerId(gameRole.getServerId());
            role.setRoleName(gameRole.getRoleName());
            role.setRoleLevel(gameRole.getRoleLevel());
            role.setRoleVip(gameRole.getRoleVip());

            // Online time, scene and axis are sent only with OFFLINE events.
            if (HuoUnionUserInfo.OFFLINE.equals(gameRole.getEvent())) {
                role.setOnlineTime(gameRole.getOnlineTime());
                role.setScene(gameRole.getScene());
                role.setAxis(gameRole.getAxis());
            }
        }
        return role;
    }

    @SuppressWarnings("all")
    public void showFloatButton() {
        LogUtils.i("call HuoUnionUser showFloatButton");
        // Both float-button methods run on the caller's thread, unlike login and the other plugin
        // calls.
        if (userPlugin == null) {
            return;
        }
        userPlugin.showFloatButton();
    }

    @SuppressWarnings("all")
    public void hideFloatButton() {
        LogUtils.i("call HuoUnionUser hideFloatButton");
        if (userPlugin == null) {
            return;
        }
        userPlugin.hideFloatButton();
    }

}
