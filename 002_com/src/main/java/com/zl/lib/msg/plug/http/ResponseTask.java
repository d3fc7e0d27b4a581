/*
 * Main-thread task that passes a completed Response to the callback's onResponse; the platform
 * argument is not kept.
 */
package com.zl.lib.msg.plug.http;

class ResponseTask implements Runnable {
    final Callback callback;
    final Response response;

    ResponseTask(Platform platform, Callback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onResponse(response);
    }
}
