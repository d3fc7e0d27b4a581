/*
 * Service that sends one online-time request each time it is started. It returns START_NOT_STICKY,
 * so the system does not restart it after killing it. Binding returns a plain Binder with no
 * methods.
 */
package com.zenrotor.huounion.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zenrotor.huounion.sdk.domain.LogServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;

/**
 * 在线时长：每次被定时唤起时上报一次心跳
 */
public class OnlineService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkApi.getInstance().onlineLog().enqueue(new LogServerCallback<Object>());
        return START_NOT_STICKY;
    }
}
