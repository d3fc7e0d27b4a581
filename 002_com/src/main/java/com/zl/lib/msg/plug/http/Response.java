/*
 * Built by HttpTransport from a 2xx or 3xx reply; Builder gathers code, message and body, and
 * build rejects a null message or null body with NullPointerException.
 */
package com.zl.lib.msg.plug.http;

public class Response {

    public Response(Builder builder) {
        ResponseBody body = builder.body;
        String message = builder.message;
        int code = builder.code;
    }

    static class Builder {
        private ResponseBody body;
        private String message;
        /**
         * Stays 0 if code is never called, because build does not check it.
         */
        private int code;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Response build() {
            if (message == null) {
                throw new NullPointerException("response message == null");
            }
            if (body == null) {
                throw new NullPointerException("response body == null");
            }
            return new Response(this);
        }
    }
}
