/*
 * Listener for the outcome of an enqueued request, called from FailureTask or ResponseTask.
 */
package com.zl.lib.msg.plug.http;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response);
}
