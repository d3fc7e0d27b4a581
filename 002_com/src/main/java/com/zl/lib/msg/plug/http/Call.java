/*
 * Marker type returned by HttpClient.newCall and implemented by RealCall.
 */
package com.zl.lib.msg.plug.http;

public interface Call {

}
