package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrotor.h5app.web.GameWebView;
import com.zenrotor.h5app.web.js.H5JsCommonApi;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.stubs.server.UnionServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import okhttp3.Dispatcher;

/** The H5 app under Robolectric, driven as its game page and its user would. */
final class H5Game {
    /** HuoUnion_Server of the app's developer config points at this port. */
    static final int PORT = 18089;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameWebView webView;
    private final H5JsCommonApi bridge;

    H5Game() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        webView = (GameWebView) root.getChildAt(1);
        bridge = (H5JsCommonApi) shadowOf(webView).getJavascriptInterface(H5JsCommonApi.OBJECT_NAME);
    }

    static UnionServer startServer() throws IOException {
        return UnionServer.start(PORT, "code-1");
    }

    /** The page posts a message to HuoUnionH5ToAndSdk. */
    void post(String method, String resultMethod, String params) throws Exception {
        bridge.postMessage("{\"method\":\"" + method + "\",\"resultMethod\":\"" + resultMethod + "\",\"params\":" + params + "}");
        settle();
    }

    /** The page's init, naming its login and logout callbacks. */
    void init() throws Exception {
        post("init", "onInit", "{\"onLoginMethod\":\"onLogin\",\"onLogoutMethod\":\"onLogout\"}");
    }

    String lastJs() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The result that the bridge handed to the page's callback last. */
    JSONObject result(String callback) throws JSONException {
        String js = lastJs();
        String head = "javascript:" + callback + "('";
        assertTrue(js, js.startsWith(head) && js.endsWith("')"));
        return new JSONObject(js.substring(head.length(), js.length() - 2));
    }

    /** Runs the main looper until no request is under way. */
    static void settle() throws InterruptedException {
        Dispatcher dispatcher = HttpClientUtils.getInstance().getHttpClient().dispatcher();
        for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** The screen that was asked for last, started as Android would. */
    static <T extends Activity> ActivityController<T> startedScreen(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static WebView webViewOf(Activity screen) {
        return screen.findViewById(id(screen, "huouniongame_center_wv_content"));
    }

    /** The zenrotor object that a web screen gave its page. */
    static RKCommonJsForLlq zenrotor(Activity screen) {
        return (RKCommonJsForLlq) shadowOf(webViewOf(screen)).getJavascriptInterface("zenrotor");
    }

    static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }
}
