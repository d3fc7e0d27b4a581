/*
 * Pairs one request with its client's timeouts; enqueue wraps it in an AsyncCall inside a
 * FutureTask, hands it to the shared Dispatcher and returns at once.
 */
package com.zl.lib.msg.plug.http;

import java.util.concurrent.FutureTask;

public class RealCall implements Call {

    private Transport transport;
    final HttpClient.Timeouts config;
    final  Request request;
    public RealCall(HttpClient.Timeouts config, Request request) {
        this.transport = new HttpTransport();
        this.config = config;
        this.request = request;
    }

    public void enqueue(Callback callback) {
        AsyncCall task = new AsyncCall(this, callback, transport);
        Dispatcher.getInstance().enqueue(new FutureTask(task,null));
    }
}
