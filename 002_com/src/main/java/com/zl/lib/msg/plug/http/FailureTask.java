/*
 * Main-thread task that hands a failed request and its IOException to the callback's onFailure;
 * the platform argument is not stored.
 */
package com.zl.lib.msg.plug.http;

import java.io.IOException;

class FailureTask implements Runnable {
    final Callback callback;
    final Request request;
    final IOException exception;

    FailureTask(Platform platform, Callback callback, Request request, IOException e) {
        this.callback = callback;
        this.request = request;
        this.exception = e;
    }

    @Override
    public void run() {
        callback.onFailure(request,exception);
    }
}
