/*
 * Gives one Gson for the whole SDK, created when getInstance first loads the holder and reused by
 * every caller afterwards.
 */
package com.zenrotor.huounion.sdk.util;

import com.google.gson.Gson;

/**
 * SDK 共用的 Gson
 */
public class JsonHolder {

    private final Gson gson = new Gson();

    public static JsonHolder getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static JsonHolder instance = new JsonHolder();
    }

    private JsonHolder() {
    }

    public Gson getJsonParser() {
        return gson;
    }
}
