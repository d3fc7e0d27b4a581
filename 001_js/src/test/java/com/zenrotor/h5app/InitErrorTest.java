/*
 * Starts the game while nothing listens on the platform port, so init fails and the page is told.
 * It then starts the server to show that the first login retries the init instead of opening a
 * screen, and the next login opens the login screen.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.RKLoginActivity;
import com.zenrotor.stubs.server.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app starts while the platform server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class InitErrorTest {

    @Test
    public void failedInitReachesThePageAndLoginRetriesIt() throws Exception {
        // No server is running yet, so the page's init gets code -1 with the busy message.
        H5Game game = new H5Game();
        game.init();
        assertEquals(-1, game.result("onInit").getInt("code"));
        assertEquals("服务器忙，请稍后重试", game.result("onInit").getString("msg"));

        // The server comes up only after the failed init, so the login below is what runs the init
        // again.
        UnionServer server = H5Game.startServer();
        try {
            // The first login shows only the init-not-finished toast and starts no screen. By the
            // time it settles, the SDK reports itself initialized.
            game.post("login", "onLogin", "{}");
            assertEquals("初始化尚未完成，请再初始化完成后进行登录！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(HuoUnionAppFetcher.isSDKInitialized());

            Thread.sleep(500); // the bridge drops a repeated call within 500 ms
            game.post("login", "onLogin", "{}");
            // The login screen's urlParams extra must equal the login URL stored by the retried
            // init.
            assertEquals(HuoUnionSDK.getInstance().getLogin_url(),
                    H5Game.startedScreen(RKLoginActivity.class).get().getIntent().getStringExtra("urlParams"));
        } finally {
            // Stopped in finally so the port is free for later tests even when an assertion fails.
            server.stop();
        }
    }
}
