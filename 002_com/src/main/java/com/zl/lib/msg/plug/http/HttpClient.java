/*
 * Holds connect and read timeouts and creates a RealCall for each request. Builder defaults both
 * timeouts to 10,000 ms and copies them into a Timeouts object that every RealCall from this
 * client shares.
 */
package com.zl.lib.msg.plug.http;

public class HttpClient {

    private Timeouts config;

    public HttpClient(Builder builder) {
        config = new Timeouts(builder);
    }

    public Call newCall(Request request) {
        return new RealCall(config, request);
    }

    static class Timeouts {
        final int connectTimeout;
        final int readTimeout;

        public Timeouts(Builder builder) {
            connectTimeout = builder.connectTimeout;
            readTimeout = builder.readTimeout;
        }
    }

    public final static class Builder {
        /**
         * Values are milliseconds and are passed as they are to HttpURLConnection's
         * setConnectTimeout and setReadTimeout.
         */
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
