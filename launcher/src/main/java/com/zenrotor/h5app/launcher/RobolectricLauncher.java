package com.zenrotor.h5app.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the H5 app under Robolectric (the Android host here) and plays the script named by the
 * first argument, through {@link H5AppSession}.
 */
public final class RobolectricLauncher {
    private RobolectricLauncher() {
    }

    public static void main(String[] args) {
        System.setProperty(H5AppSession.SCRIPT, args[0]);
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(H5AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Robolectric's main thread is never shut down: without the exit the JVM never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
