package com.zenrotor.h5app;

import com.zenrotor.stubs.server.UnionServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The H5 app against the server stand-in, its page's init done. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedGameTest {
    static UnionServer server;
    H5Game game;

    @BeforeClass
    public static void startServer() throws IOException {
        server = H5Game.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initGame() throws Exception {
        game = new H5Game();
        game.init();
    }
}
