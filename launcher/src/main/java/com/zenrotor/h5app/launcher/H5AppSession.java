package com.zenrotor.h5app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.zenrotor.h5app.MainActivity;
import com.zenrotor.h5app.web.js.H5JsCommonApi;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.stubs.server.UnionServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/**
 * Not a test: the session that {@link RobolectricLauncher} runs. It starts the server stand-in and the
 * H5 app as Android would, then plays the script (one JSON line a step), since Robolectric's WebView
 * runs no JavaScript: {"post": message} the game page posts to the bridge; {"zenrotor": method,
 * "args": [...]} a call of the SDK web page in front ("$orderId" is the order of the cashier in
 * front, "$payload:channel" the stand-in's signed pay payload for it); {"key": "back"};
 * {"dialog": "positive" | "negative"}. It prints what a person or the page would see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {H5AppSession.PrintingWebView.class, H5AppSession.PrintingToast.class})
public class H5AppSession {
    static final String SCRIPT = "h5app.script";
    /** HuoUnion_Server of the app's developer config points at this port. */
    private static final int PORT = 18089;
    private static UnionServer server;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int dialogsShown;

    /** Prints each javascript: callback loaded into a WebView and keeps the page each one shows. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (url.startsWith("javascript:")) {
                System.out.println("page callback: " + url);
            } else if (page == null) {
                page = url;
            }
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            page = url;
        }
    }

    @Implements(Toast.class)
    public static class PrintingToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            super.show();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void play() throws Exception {
        server = UnionServer.start(PORT, null);
        try {
            RKCommonJsForLlq.RSA_PUBLIC_KEY = server.publicKey();
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            open(Robolectric.buildActivity(MainActivity.class).setup());
            settle();
            for (String line : Files.readAllLines(Paths.get(System.getProperty(SCRIPT)))) {
                if (line.trim().isEmpty() || screens.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                step(new JSONObject(line));
                settle();
            }
            System.out.println("script done");
        } finally {
            server.stop();
        }
    }

    private void step(JSONObject step) throws Exception {
        Activity front = screens.get(screens.size() - 1).get();
        if (step.has("post")) {
            Object bridge = shadowOf(webView(screens.get(0).get())).getJavascriptInterface(H5JsCommonApi.OBJECT_NAME);
            ((H5JsCommonApi) bridge).postMessage(step.getJSONObject("post").toString());
        } else if (step.has("zenrotor")) {
            callPage(front, step.getString("zenrotor"), step.optJSONArray("args"));
        } else if ("back".equals(step.optString("key"))) {
            front.onBackPressed();
        } else if (step.has("dialog")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton("positive".equals(step.getString("dialog"))
                    ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            System.out.println("unknown step");
        }
    }

    private void callPage(Activity front, String name, JSONArray args) throws Exception {
        Object page = shadowOf(webView(front)).getJavascriptInterface("zenrotor");
        int count = args == null ? 0 : args.length();
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    String arg = args.getString(i);
                    String orderId = front.getIntent().getStringExtra("order_id");
                    if (arg.equals("$orderId")) {
                        arg = orderId;
                    } else if (arg.startsWith("$payload:")) {
                        arg = server.payPayload(orderId, arg.substring("$payload:".length()));
                    }
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(arg) : arg;
                }
                Object answer = method.invoke(page, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("zenrotor." + name + " returned: " + answer);
                }
                return;
            }
        }
        System.out.println("the page in front has no zenrotor." + name);
    }

    /** Runs the app until it rests, starting and closing screens as Android would. */
    private void settle() throws InterruptedException {
        Dispatcher dispatcher = HttpClientUtils.getInstance().getHttpClient().dispatcher();
        boolean changed = true;
        while (changed) {
            for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            }
            printDialogs();
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            for (int i = screens.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> screen = screens.get(i);
                if (screen.get().isFinishing()) {
                    screens.remove(i);
                    screen.pause().stop().destroy();
                    System.out.println("screen closed: " + screen.get().getLocalClassName());
                    if (i > 0 && i == screens.size()) {
                        screens.get(i - 1).restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    private void start(Intent intent) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() == null || !packageName.equals(intent.getComponent().getPackageName())) {
            System.out.println("handed to another app: " + intent + " " + intent.getExtras());
            return;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> front = screens.get(screens.size() - 1);
            front.pause();
            open(Robolectric.buildActivity(screen, intent).setup());
            front.stop();
        } catch (ClassNotFoundException e) {
            System.out.println("no such screen: " + intent);
        }
    }

    private void open(ActivityController<? extends Activity> screen) {
        screens.add(screen);
        WebView webView = webView(screen.get());
        PrintingWebView shadow = webView == null ? null : Shadow.extract(webView);
        System.out.println("screen started: " + screen.get().getLocalClassName() + (shadow == null ? "" : " " + shadow.page));
    }

    private void printDialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogsShown < shown.size(); dialogsShown++) {
            Dialog dialog = shown.get(dialogsShown);
            StringBuilder text = new StringBuilder("dialog:");
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                text.append(' ').append(alert.getTitle()).append(" | ").append(alert.getMessage());
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        text.append(" [").append(button.getText()).append(']');
                    }
                }
            }
            System.out.println(text);
        }
    }

    private static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
