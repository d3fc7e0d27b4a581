/*
 * Tests that the start-up request fills SDK state from the server's reply, and that the crash
 * handler writes a crash to the local log file before handing it on.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.FileIOUtils;
import com.zenrotor.huounion.sdk.CrashHandler;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.local.LocalLogStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Start: HuoUnionApplication, the page's init, the crash handler. */
public class StartAndInitTest extends ServedGameTest {

    @Test
    public void initAnswersThePageOnceTheServerHasAnswered() throws Exception {
        assertEquals(200, game.result("onInit").getInt("code"));
        assertEquals("http://127.0.0.1:" + H5Game.PORT + "/login", HuoUnionSDK.getInstance().getLogin_url());
        assertEquals(30, HuoUnionAppFetcher.heart_time);
    }

    @Test
    public void crashIsStoredThenPassedOn() {
        List<Throwable> passedOn = new ArrayList<>();
        // This handler is made the default before install, so it is the handler install sees. The
        // test checks that the same exception object reaches it after the crash, cause included,
        // has been written to the log.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        CrashHandler.getInstance().install();
        RuntimeException crash = new RuntimeException("boom", new IllegalStateException("its cause"));

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String log = FileIOUtils.readFile2String(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), LocalLogStore.FILE_NAME));
        assertTrue(log, log.contains("boom") && log.contains("its cause"));
        assertSame(crash, passedOn.get(0));
    }
}
