/*
 * Singleton that appends lines of text to a file in the app's internal files directory. append
 * needs AppContextHelper.init to have run, or getContext() returns null and getFilesDir fails.
 */
package com.zenrotor.huounion.sdk.local;

import com.blankj.utilcode.util.FileIOUtils;
import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.io.File;

/**
 * 本地日志（崩溃信息）文件
 */
public class LocalLogStore {

    public static final String FILE_NAME = "huounion_local.log";

    public static LocalLogStore getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static LocalLogStore instance = new LocalLogStore();
    }

    private LocalLogStore() {
    }

    /**
     * synchronized so appends from different threads are written one after another, each followed
     * by a newline.
     */
    public synchronized void append(String text) {
        File file = new File(AppContextHelper.getContext().getFilesDir(), FILE_NAME);
        FileIOUtils.writeFileFromString(file, text + "\n", true);
    }
}
