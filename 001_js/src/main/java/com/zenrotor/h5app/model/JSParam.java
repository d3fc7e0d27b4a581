/*
 * Gson-bound shape of one bridge message: the method to run, the page callback to answer, and the
 * params as a raw JSON object. It has no setters, so its fields are filled only by
 * deserialization.
 */
package com.zenrotor.h5app.model;

import com.google.gson.JsonObject;

/**
 * 页面发给 HuoUnionH5ToAndSdk.postMessage 的消息
 */
public class JSParam {
    private String method;
    private String resultMethod;
    private JsonObject params;

    public String getMethod() {
        return method;
    }

    public String getResultMethod() {
        return resultMethod;
    }

    public JsonObject getParams() {
        return params;
    }
}
