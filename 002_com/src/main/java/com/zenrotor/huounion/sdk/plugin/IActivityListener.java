/*
 * Callbacks that mirror the game activity's lifecycle, new intents, activity results and
 * permission results. They let a plugin take part in that activity's events.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 游戏主Activity生命周期监听
 */
@NotProguard
public interface IActivityListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @return true：插件自己处理退出
     */
    boolean onBackPressed();
}
