/*
 * Created by HttpTransport from the fully buffered reply bytes.
 */
package com.zl.lib.msg.plug.http;

public class ResponseBody {
    public ResponseBody(byte[] byteArray) {
    }
}
