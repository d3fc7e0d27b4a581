/*
 * Marker type for request executors; AsyncCall casts it to HttpTransport before running a call.
 */
package com.zl.lib.msg.plug.http;

public interface Transport {
}
