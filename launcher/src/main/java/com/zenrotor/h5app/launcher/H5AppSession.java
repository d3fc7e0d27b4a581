package com.zenrotor.h5app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

/**
 * Not a test: the session that {@link RobolectricLauncher} runs. It starts the server stand-in and the
 * H5 app as Android would, then plays the script (one JSON line a step), since Robolectric's WebView
 * runs no JavaScript: {"post": message} the game page posts to the bridge; {"zenrotor": method,
 * "args": [...]} a call of the SDK web page in front ("$orderId" is the order of the cashier in
 * front, "$payload:channel" the stand-in's signed pay payload for it); {"key": "back"};
 * {"dialog": "positive" | "negative"}; {"tap": text} a click on the visible view of the front screen
 * showing that text; {"wait": seconds} time passing, in which due alarms fire and the services the
 * app starts run. It prints what a person or the page would see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {H5AppSession.PrintingWebView.class, H5AppSession.PrintingToast.class,
        H5AppSession.BindingContext.class})
public class H5AppSession {
    // Name of the system property that holds the script file's path.
    static final String SCRIPT = "h5app.script";
    /** HuoUnion_Server of the app's developer config points at this port. */
    private static final int PORT = 18089;
    // Shared with callPage, which asks it to sign pay payloads.
    private static UnionServer server;

    // Stack of open screens with the front last; index 0 is the first screen, whose WebView
    // carries the game page's bridge.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    // How many of ShadowDialog's shown dialogs are already printed, so printDialogs prints each
    // one once.
    private int dialogsShown;
    // Last printed text of the front screen, so settle prints it only when it changes.
    private String shownTexts = "";
    // Rising start id handed to each onStartCommand.
    private int startId;
    // Service controllers by class name, so a service started again gets onStartCommand without a
    // second create.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Prints each javascript: callback loaded into a WebView and keeps the page each one shows. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /**
         * The first non-javascript URL loaded, or the last one posted; open prints it beside the
         * screen name.
         */
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (url.startsWith("javascript:")) {
                System.out.println("page callback: " + url);
            } else if (page == null) {
                // Only the first page is kept, so later navigation does not replace the entry URL.
                page = url;
            }
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // postUrl only records the URL; nothing is passed on to the superclass.
            page = url;
        }
    }

    @Implements(Toast.class)
    public static class PrintingToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            super.show();
            // Printed after super.show(), so the latest toast text is this one.
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Keeps the intents services are bound with: Robolectric lists them among the started ones too. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class BindingContext extends ShadowContextImpl {
        /**
         * Static so intents bound from every context instance land in one list.
         */
        static final List<Intent> BOUND = new ArrayList<>();

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            BOUND.add(intent);
            return super.bindService(intent, connection, flags);
        }
    }

    @Test
    public void play() throws Exception {
        // Fixed PORT because the app's config points at it; finally stops the server even if a
        // step throws.
        server = UnionServer.start(PORT, null);
        try {
            RKCommonJsForLlq.RSA_PUBLIC_KEY = server.publicKey();
            // Lets due alarms, such as polling alarms, fire as the clock advances in wait steps.
            ShadowAlarmManager.setAutoSchedule(true);
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            open(Robolectric.buildActivity(MainActivity.class).setup());
            settle();
            for (String line : Files.readAllLines(Paths.get(System.getProperty(SCRIPT)))) {
                // Blank lines are skipped. Once every screen has closed, the rest of the script is
                // skipped too, since step needs a front screen.
                if (line.trim().isEmpty() || screens.isEmpty()) {
                    continue;
                }
                // The bridge drops a repeat of a method within 500 ms of real time; a person's taps are further apart.
                Thread.sleep(500);
                System.out.println("> " + line);
                // settle runs after every step, so the next step sees the app at rest.
                step(new JSONObject(line));
                settle();
            }
            System.out.println("script done");
        } finally {
            server.stop();
        }
    }

    private void step(JSONObject step) throws Exception {
        // The front screen is the last opened one not yet closed by settle.
        Activity front = screens.get(screens.size() - 1).get();
        if (step.has("post")) {
            // The game page's bridge lives on the first screen, whatever screen is in front.
            Object bridge = shadowOf(webView(screens.get(0).get())).getJavascriptInterface(H5JsCommonApi.OBJECT_NAME);
            ((H5JsCommonApi) bridge).postMessage(step.getJSONObject("post").toString());
        } else if (step.has("zenrotor")) {
            callPage(front, step.getString("zenrotor"), step.optJSONArray("args"));
        } else if ("back".equals(step.optString("key"))) {
            // A finish this causes is picked up by the following settle, which closes the screen.
            front.onBackPressed();
        } else if (step.has("tap")) {
            tap(front.getWindow().getDecorView(), step.getString("tap"));
        } else if (step.has("wait")) {
            // The clock advances one second at a time with a settle between, so work started in
            // one second runs before the next.
            for (int second = 0; second < step.getInt("wait"); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                settle();
            }
        } else if (step.has("dialog")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only the latest AlertDialog is considered; if it is no longer showing, nothing is
            // clicked.
            if (dialog == null || !dialog.isShowing()) {
                System.out.println("no dialog is shown");
                return;
            }
            dialog.getButton("positive".equals(step.getString("dialog"))
                    ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            System.out.println("unknown step");
        }
    }

    private void tap(View root, String text) {
        List<TextView> views = new ArrayList<>();
        visibleTexts(root, views);
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        System.out.println("nothing on the screen in front shows " + text);
    }

    /** Creates each service the app started once, as Android would, and hands it each start. */
    private boolean runStartedServices() {
        boolean ran = false;
        Intent intent;
        // Binds show up in this queue too. Their intents are removed from BOUND and skipped, so a
        // bound service is not also given a start.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BindingContext.BOUND.remove(intent)) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    // The first start creates the service, running onCreate once as Android would.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                System.out.println("no such service: " + intent);
                continue;
            }
            // Every start, first or repeated, reaches onStartCommand with a new id.
            service.withIntent(intent).startCommand(0, ++startId);
            ran = true;
        }
        // true tells settle that something ran and another round is needed.
        return ran;
    }

    private void callPage(Activity front, String name, JSONArray args) throws Exception {
        WebView webView = webView(front);
        Object page = webView == null ? null : shadowOf(webView).getJavascriptInterface("zenrotor");
        if (page == null) {
            System.out.println("the screen in front has no SDK page");
            return;
        }
        // Methods match by name and argument count only; the first public method with both is
        // called.
        int count = args == null ? 0 : args.length();
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    String arg = args.getString(i);
                    // The cashier's order comes from the order_id extra of the front screen's
                    // launching intent.
                    String orderId = front.getIntent().getStringExtra("order_id");
                    if (arg.equals("$orderId")) {
                        arg = orderId;
                    } else if (arg.startsWith("$payload:")) {
                        arg = server.payPayload(orderId, arg.substring("$payload:".length()));
                    }
                    // Script arguments are strings; int parameters are parsed, and every other
                    // parameter type gets the string as is.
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

    /** Runs the app until it rests, starting services and starting and closing screens as Android would. */
    private void settle() throws InterruptedException {
        // OkHttp calls run off the main looper, so settle also waits on the shared client's
        // dispatcher.
        Dispatcher dispatcher = HttpClientUtils.getInstance().getHttpClient().dispatcher();
        boolean changed = true;
        while (changed) {
            // Rest means three looper idles in a row, 10 ms apart, with no running or queued call;
            // any call in flight resets the count to 0.
            for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            }
            printDialogs();
            // Services run first; screens they start are picked up by the loop below.
            changed = runStartedServices();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            // Walks from the front down, so removing an entry does not shift entries not yet
            // checked.
            for (int i = screens.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> screen = screens.get(i);
                if (screen.get().isFinishing()) {
                    screens.remove(i);
                    screen.pause().stop().destroy();
                    System.out.println("screen closed: " + screen.get().getLocalClassName());
                    // Only a closed front screen brings the one below back to resumed; a screen
                    // closed beneath others leaves the front as it is.
                    if (i > 0 && i == screens.size()) {
                        screens.get(i - 1).restart().resume();
                    }
                    changed = true;
                }
            }
        }
        // The text shown comes from the front screen only: visible non-empty TextViews in tree
        // order, joined by " | ".
        List<TextView> views = new ArrayList<>();
        if (!screens.isEmpty()) {
            visibleTexts(screens.get(screens.size() - 1).get().getWindow().getDecorView(), views);
        }
        StringBuilder texts = new StringBuilder();
        for (TextView view : views) {
            texts.append(texts.length() == 0 ? "" : " | ").append(view.getText());
        }
        if (!texts.toString().equals(shownTexts)) {
            shownTexts = texts.toString();
            System.out.println("screen shows: " + shownTexts);
        }
    }

    private static void visibleTexts(View view, List<TextView> views) {
        // isShown also checks ancestors, so a hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so they are printed and can be tapped by their label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private void start(Intent intent) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // An intent without an explicit component, or aimed at another package, is printed instead
        // of opened.
        if (intent.getComponent() == null || !packageName.equals(intent.getComponent().getPackageName())) {
            System.out.println("handed to another app: " + intent + " " + intent.getExtras());
            return;
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> front = screens.get(screens.size() - 1);
            // Pauses the front before the new screen is set up and stops it afterwards, Android's
            // order for covering a screen.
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
        // page is the URL recorded by the screen's WebView shadow, if the screen has a WebView.
        System.out.println("screen started: " + screen.get().getLocalClassName() + (shadow == null ? "" : " " + shadow.page));
    }

    private void printDialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog keeps every shown dialog in order; dialogsShown indexes the next one not
        // yet printed.
        for (; dialogsShown < shown.size(); dialogsShown++) {
            Dialog dialog = shown.get(dialogsShown);
            StringBuilder text = new StringBuilder("dialog:");
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                text.append(' ').append(alert.getTitle()).append(" | ").append(alert.getMessage());
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    // Only visible buttons are listed, so a dialog without a negative button shows
                    // just its positive one.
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

    // Searches depth-first and returns the first WebView in child order, or null if there is none.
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
