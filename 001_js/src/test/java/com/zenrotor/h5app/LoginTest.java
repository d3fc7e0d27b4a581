/*
 * Opens the SDK's web login screen through the bridge and acts as its page through the zenrotor
 * JavaScript object. It checks what reaches the game page's callbacks, the saved accounts, the
 * heartbeat alarm and the real-name step. Each openLogin posts a bridge call and then starts the
 * screen Android was asked for. Calls that repeat a method wait 500 ms first.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;

import com.zenrotor.huounion.sdk.Configs;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.service.OnlineService;
import com.zenrotor.huounion.sdk.ui.RKLlqActivity;
import com.zenrotor.huounion.sdk.user.RKLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The page's login, switch account and logout through the SDK's web login screen. */
public class LoginTest extends ServedGameTest {

    /**
     * Takes the bridge method name so the same helper covers login and switchLogin. The answer
     * callback is onLogin in both cases.
     */
    private Activity openLogin(String method) throws Exception {
        game.post(method, "onLogin", "{}");
        return H5Game.startedScreen(RKLoginActivity.class).get();
    }

    @Test
    public void loginPageGetsAppInfoAndItsLoginReachesThePage() throws Exception {
        // The screen's WebView loads the SDK login URL. getUserInfo gives the page the app id,
        // client key, RSA key and switchLogin, which is 0 for a plain login.
        Activity screen = openLogin("login");
        assertEquals(HuoUnionSDK.getInstance().getLogin_url(), shadowOf(H5Game.webViewOf(screen)).getLastLoadedUrl());
        RKCommonJsForLlq page = H5Game.zenrotor(screen);
        JSONObject info = new JSONObject(page.getUserInfo());
        assertEquals("1001", info.getString("app_id"));
        assertEquals("h5app-client-key", info.getString("clientKey"));
        assertEquals(Configs.RSA_PUBLIC_KEY, info.getString("rsaKey"));
        assertEquals(0, info.getInt("switchLogin"));

        // A successful login finishes the screen, answers onLogin with code 200 and the cp member
        // id, and adds the username to the saved user list.
        page.loginSuccess("cp7", "token7", "alice", "secret");
        H5Game.settle();

        assertTrue(screen.isFinishing());
        JSONObject result = game.result("onLogin");
        assertEquals(200, result.getInt("code"));
        assertEquals("cp7", result.getJSONObject("data").getString("cp_mem_id"));
        assertTrue(page.userList().contains("\"h_username\":\"alice\""));

        Thread.sleep(500); // the bridge drops a repeated call within 500 ms
        // A second login with the same username and member id cp10 leaves the saved list holding
        // cp10 next to that username.
        H5Game.zenrotor(openLogin("login")).loginSuccess("cp10", "token10", "alice", "secret");
        H5Game.settle();
        assertTrue(page.userList().contains("\"sdk_mem_id\":\"cp10\",\"h_username\":\"alice\""));
    }

    @Test
    public void loginStartsTheHeartbeatAndLogoutStopsIt() throws Exception {
        AtomicInteger beats = new AtomicInteger();
        // A handler added to the test server counts heartbeat requests and answers each one with
        // code 200.
        server.httpServer().createContext("/hu/heartbeat", exchange -> {
            beats.incrementAndGet();
            byte[] body = "{\"code\":200,\"msg\":\"\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Activity screen = openLogin("login");
        // notifyLoginSuccess takes the whole login JSON. With need_auth 1 the login still
        // completes, and the platform token hu8 becomes the SDK token.
        H5Game.zenrotor(screen).notifyLoginSuccess("{\"cp_mem_id\":\"cp8\",\"cp_user_token\":\"t8\",\"token\":\"hu8\","
                + "\"h_username\":\"bob\",\"h_password\":\"pw\",\"auth_info\":{\"need_auth\":1}}");
        H5Game.settle();
        assertEquals("cp8", game.result("onLogin").getJSONObject("data").getString("cp_mem_id"));
        assertEquals("hu8", HuoUnionSDK.getInstance().getToken());

        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The heartbeat is an alarm repeating every 30 000 ms. The test fires it once by starting
        // OnlineService with the alarm's own saved intent, which gives exactly one beat.
        assertEquals(30_000, alarm.getIntervalMs());
        Robolectric.buildService(OnlineService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        H5Game.settle();
        assertEquals(1, beats.get());

        // Logout answers onLogout with code 1 and cancels the alarm, so none is left scheduled.
        game.post("logout", "onLogout", "{}");
        assertEquals(1, game.result("onLogout").getInt("code"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void realNameStepCompletesTheLogin() throws Exception {
        Activity login = openLogin("login");
        // need_auth 2 with an auth url opens a web screen on that url instead of answering
        // onLogin.
        H5Game.zenrotor(login).notifyLoginSuccess("{\"cp_mem_id\":\"cp9\",\"cp_user_token\":\"t9\","
                + "\"auth_info\":{\"need_auth\":2,\"is_auth\":1,\"url\":\"http://127.0.0.1:18089/auth\"}}");
        H5Game.settle();
        Activity auth = H5Game.startedScreen(RKLlqActivity.class).get();
        assertEquals("http://127.0.0.1:18089/auth", shadowOf(H5Game.webViewOf(auth)).getLastLoadedUrl());
        // result throws unless the latest answer is still onInit's, which shows onLogin has not
        // been called yet.
        game.result("onInit"); // no login result before the real-name step

        // Once the page reports is_auth 2, the auth screen finishes, onLogin arrives, and the
        // stored token's auth info marks the account as authenticated.
        H5Game.zenrotor(auth).notifyAuthInfo("{\"is_auth\":2,\"real_name\":\"张三\",\"id_card\":\"1\",\"birthday\":\"1990-01-01\"}");
        H5Game.settle();

        assertTrue(auth.isFinishing());
        assertEquals("cp9", game.result("onLogin").getJSONObject("data").getString("cp_mem_id"));
        assertTrue(HuoUnionSDK.getInstance().getSdkToken().authInfo.isAuthentication);
    }

    @Test
    public void failedAndCancelledLoginsReachThePage() throws Exception {
        // A back press, a page-reported failure and the close button each end on the onLogout
        // callback. The first and third carry the cancel message, and the second carries the
        // page's own text.
        openLogin("login").onBackPressed();
        H5Game.settle();
        assertEquals("登录被取消", game.result("onLogout").getString("msg"));

        Thread.sleep(500); // the bridge drops a repeated call within 500 ms
        Activity failed = openLogin("login");
        H5Game.zenrotor(failed).loginFail("密码错误");
        H5Game.settle();
        assertTrue(failed.isFinishing());
        assertEquals("密码错误", game.result("onLogout").getString("msg"));

        Thread.sleep(500);
        Activity closed = openLogin("login");
        // H5Game.id looks the close button up by resource name at run time.
        closed.findViewById(H5Game.id(closed, "huouniongame_center_tv_back")).performClick();
        H5Game.settle();
        assertTrue(closed.isFinishing());
        assertEquals("登录被取消", game.result("onLogout").getString("msg"));
    }

    @Test
    public void switchAccountEndsInLogout() throws Exception {
        // switchLogin opens the same screen with switchLogin 1 in the app info. changeAccount
        // finishes it and answers onLogout with code 1.
        Activity screen = openLogin("switchLogin");
        assertEquals(1, new JSONObject(H5Game.zenrotor(screen).getUserInfo()).getInt("switchLogin"));
        H5Game.zenrotor(screen).changeAccount();
        H5Game.settle();
        assertTrue(screen.isFinishing());
        assertEquals(1, game.result("onLogout").getInt("code"));
    }
}
