/*
 * Receives the message text that the client's broadcast receiver forwards for this app.
 */
package com.zl.lib.msg.callback;

public interface SDKCallBack {
    void invoke(String message);
}
