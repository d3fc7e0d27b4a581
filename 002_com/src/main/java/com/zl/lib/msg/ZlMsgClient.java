/*
 * Sets up a process-wide messaging client. Once init runs, it reads a JSON config file from the
 * app's external files directory, caches the text in shared preferences, copies three fields into
 * ChannelConfig and records startup events through EventTracker. It also registers a broadcast
 * receiver, and messages addressed to this app are passed to the callback set with setSDKCallBack.
 * sendPayInfo works the other way, broadcasting a payment URL. getInstance throws until init has
 * run, so init must come first.
 */
package com.zl.lib.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zl.lib.msg.event.EventTracker;
import com.zl.lib.msg.config.ChannelConfig;
import com.zl.lib.msg.config.ConfigLoader;
import com.zl.lib.msg.callback.SDKCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ZlMsgClient {
    public static long SReceiverTime;
    /**
     * Set once by init and read by getInstance without locking, hence volatile.
     */
    private static volatile ZlMsgClient instance;
    private static String configFileName = "base_params_config_sq.json";
    private Context appContext;
    /**
     * Static and shared with the inner receiver; while it is null, incoming messages are only
     * tracked.
     */
    private static SDKCallBack sdkCallBack;


    private static volatile Object initLock = new Object();

    private ZlMsgClient(Context context) {
        // Holds the application context so the singleton does not keep an activity alive.
        appContext = context.getApplicationContext();
        String configFile = appContext.getExternalFilesDir("").getAbsolutePath() + File.separator + configFileName;
        IntentFilter intentFilter = new IntentFilter("com.sqtech.sqcloud.game.SDK");
        // The filter accepts only intents whose data URI has the same scheme as packageUri and,
        // through the literal match below, the exact same scheme-specific part.
        intentFilter.addDataScheme(packageUri.getScheme());
        String pk = context.getPackageName();
        String scheme = packageUri.getScheme();
        String part = packageUri.getSchemeSpecificPart();
        Log.i("=======", "pk:" + pk + "scheme:" + scheme + "ssp:" + part);
        intentFilter.addDataSchemeSpecificPart(packageUri.getSchemeSpecificPart(), 0);
        // receiver is an instance field initialised before this constructor body runs, so it is
        // already non-null here.
        context.registerReceiver(receiver, intentFilter);
        String configJson = ConfigLoader.readConfig(configFile);
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZL_MSG", Context.MODE_PRIVATE);
        // Caches the raw text so getConfigInfo can return it later without rereading the file.
        sharedPreferences.edit().putString("config", configJson).apply();
        Log.i("=======", "get config:   json=" + configJson);
        try {
            // Malformed JSON leaves the ChannelConfig fields unchanged, and construction still
            // goes on; missing keys become empty strings through optString.
            JSONObject content = new JSONObject(configJson);
            ChannelConfig.channelId = content.optString("channelId");
            ChannelConfig.h5Uuid = content.optString("h5_uuid");
            ChannelConfig.isWebApp = content.optString("iswebapp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().track(appContext, "B_1", "");
        EventTracker.getInstance().track(appContext, "B_5", configJson);
        // Only the exact string "1" counts as a web app, the same test isWebApp uses.
        if (TextUtils.equals("1", ChannelConfig.isWebApp)) {
            EventTracker.getInstance().track(appContext, "B_6", "");
        }
    }


    public static ZlMsgClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("must call init fun first");
        } else
            return instance;
    }

    /**
     * Double-checked locking: the outer check skips the lock after creation, and the inner one
     * stops two racing threads from both constructing. Later calls with another context are
     * ignored.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        synchronized (initLock) {
            if (instance == null) {
                instance = new ZlMsgClient(context);
            }
        }
    }

    public String getConfigInfo() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("ZL_MSG", Context.MODE_PRIVATE);
        // Returns an empty string if nothing has been stored yet.
        String s = sharedPreferences.getString("config", "");
        EventTracker.getInstance().track(appContext, "B_2", "");
        return s;
    }

    public boolean isWebApp() {
        return TextUtils.equals("1", ChannelConfig.isWebApp);
    }

    public void registerSuccess(String userId) {
        JSONObject jsonObject = null;
        String json = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_name", userId);
            json = jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If building the JSON fails, json stays empty and the event is still tracked.
        EventTracker.getInstance().track(appContext, "B_7", json);
    }

    public void sendPayInfo(String payUrl) {
        // Null or empty URLs return here, with no event and no broadcast.
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payment_url", payUrl);
            json = jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().track(appContext, "B_3", json);
        Intent intent = new Intent("com.sqtech.sqcloud.game.PAYMENT_URL");
        intent.putExtra("payment_url", payUrl);
        intent.setData(packageUri);
        // Restricting to the URI's host package limits delivery to that one app.
        intent.setPackage(packageUri.getHost());
        appContext.sendBroadcast(intent);
        Log.i("ZlMsgClient", "payInfo=" + payUrl);
        // B_3 is tracked before the broadcast is sent and B_4 after it.
        EventTracker.getInstance().track(appContext, "B_4", json);
    }


    public void setSDKCallBack(SDKCallBack callBack) {
        ZlMsgClient.sdkCallBack = callBack;
    }

    private BroadcastReceiver receiver = new CustomReceiver();
    private static Uri packageUri = Uri.parse("package://com.sqtech.sqcloud");


    // Forwards messages addressed to this app's package to the registered callback.
    public class CustomReceiver extends BroadcastReceiver {
        public CustomReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("=======", "receive");
            // Intents without extras are dropped.
            if (intent != null && intent.getExtras() != null) {
                String pkg = intent.getStringExtra("pkg");
                Log.i("=======", "receive pkg:" + pkg);
                // The filter does not check the target app, so this comparison does; messages for
                // other packages are ignored.
                if (TextUtils.equals(context.getPackageName(), pkg)) {
                    String message = intent.getStringExtra("message");
                    Log.i("=======", "receive message:" + message);
                    if (sdkCallBack != null) {
                        sdkCallBack.invoke(message);
                    }
                    String json = "";
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("message", message);
                        json = jsonObject.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Tracked whether or not a callback is registered.
                    EventTracker.getInstance().track(appContext, "B_8", json);
                }

            }
        }
    }

}
