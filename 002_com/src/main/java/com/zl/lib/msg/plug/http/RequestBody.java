/*
 * Base for payloads that HttpTransport streams into the connection through writeTo.
 */
package com.zl.lib.msg.plug.http;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    abstract void writeTo(OutputStream os) throws IOException;
}
