/*
 * Describes an HTTP request made by Builder: URL, method, headers and optional body. build
 * requires a URL, adds a form content type when a body is set, and always adds Connection and
 * Charset headers.
 */
package com.zl.lib.msg.plug.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = builder.headers;
        body = builder.body;
    }

    final String url;
    final Method method;
    final Map<String, String> headers;
    final RequestBody body;

    public enum Method {
        GET("GET"),
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE");

        Method(String get) {

        }

        /**
         * Only POST and PUT count as carrying a body; HttpTransport uses this to decide whether to
         * enable output.
         */
        public static boolean requiresBody(Method me) {
            return POST.equals(me) || PUT.equals(me);
        }

    }

    public static final class Builder {

        String url;
        Method method = Method.GET; // for default.don't allow null
        /**
         * The same map instance is passed to every Request that this builder builds.
         */
        Map<String, String> headers = new HashMap<>(); // 请求头不做验证

        RequestBody body;

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("访问url不能为空");
            }
            if (body != null) {
                // 仅支持表单请求体
                FormBody formBody = (FormBody) body;
                String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                if (!TextUtils.isEmpty(contentType)) {
                    headers.put("Content-Type", contentType);
                }
            }
            headers.put("Connection", "Keep-Alive");
            headers.put("Charset", "UTF-8");
            return new Request(this);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder body(RequestBody body) {
            // Setting a body always makes the request a POST, e.g. a builder still on the GET
            // default becomes POST once body is called.
            Method method = Method.POST;
            if (Method.GET.equals(method) || Method.DELETE.equals(method)) {
                throw new IllegalStateException("方法" + method + "不能有请求体");
            }
            this.method = method;
            this.body = body;
            return this;
        }


    }
}
