/*
 * Process-wide uncaught-exception handler that appends each crash's stack trace, walking nested
 * causes, to the local log store, then passes the crash to the handler that was in place before
 * it.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.local.LocalLogStore;
import com.blankj.utilcode.util.CloseUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler defaultHandler;


    public static class InstanceHolder {
        private static CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Records the handler in place at the time of the call, so install must come after any handler
     * it should chain to.
     */
    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        writeCrashLog(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }else {
            // With no earlier handler, the SDK's destroy hook runs and the process exits with
            // status 0.
            HuoUnionSDK.getInstance().onDestroy();
            System.exit(0);
        }
    }


    private boolean writeCrashLog(Throwable e) {
        if (e == null) {
            return false;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // The whole text is appended as one entry; writeCrashLog returns false only when given a
        // null throwable.
        LocalLogStore.getInstance().append(stringWriter.toString());
        CloseUtils.closeIO(printWriter, stringWriter);
        return true;
    }

}
