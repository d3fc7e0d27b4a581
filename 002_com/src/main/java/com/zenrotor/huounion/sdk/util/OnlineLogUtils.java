/*
 * Ties the SDK to background services in two ways. A bind keeps OnlineService created while the
 * connection lasts, and a repeating AlarmManager alarm starts a given service with an action at a
 * fixed interval. The caller keeps the ServiceConnection returned by bindOnlineService and passes
 * it back to unBindOnlineService. Start and stop of polling pair up because both build an equal
 * PendingIntent from the same class and action.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.service.OnlineService;

/**
 * 在线时长服务的绑定与定时唤起
 */
public class OnlineLogUtils {

    public static ServiceConnection bindOnlineService() {
        // Both callbacks do nothing; the binding matters only through BIND_AUTO_CREATE, which
        // creates the service and keeps it while bound.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Context context = AppContextHelper.getContext();
        context.bindService(new Intent(context, OnlineService.class), connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    public static void unBindOnlineService(ServiceConnection connection) {
        AppContextHelper.getContext().unbindService(connection);
    }

    /**
     * 每隔 seconds 秒以 action 唤起一次服务 cls
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm comes one interval after now, then one every interval: seconds 60 fires
        // at 60000 ms, then every 60000 ms. The 1000L keeps the product in long, and
        // ELAPSED_REALTIME does not wake a sleeping device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L,
                seconds * 1000L, getPendingIntent(context, cls, action));
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context, cls, action));
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Request code 0 plus the intent's class and action identify this PendingIntent, so
        // stopPollingService cancels exactly the one startPollingService set.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
