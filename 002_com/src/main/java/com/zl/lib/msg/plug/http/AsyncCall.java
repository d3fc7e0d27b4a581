/*
 * Runs one RealCall on a worker thread through HttpTransport, then posts either the response or
 * the IOException to the main-looper handler, so the callback runs on the main thread.
 */
package com.zl.lib.msg.plug.http;

import java.io.IOException;

public class AsyncCall implements Runnable {
    private RealCall call; // 存储请求任务类
    private Callback callback;
    private Transport transport;
    private Platform platform = Platform.DEFAULT;

    public AsyncCall(RealCall call, Callback callback, Transport transport ) {
        this.call = call;
        this.callback = callback;
        this.transport = transport;
    }

    @Override
    public void run() {
        try {
            // The cast needs the transport to be an HttpTransport, which is what RealCall always
            // creates.
            Response response = ((HttpTransport) transport).execute(call);
            platform.handler.post(new ResponseTask(platform,callback, response));
        } catch (IOException e) {
            platform.handler.post(new FailureTask(platform,callback, call.request,e));
        }
    }


}
