/*
 * Performs one blocking HTTP exchange with HttpURLConnection: it applies timeouts, TLS settings,
 * headers and an optional body, then reads the whole reply into memory. Status codes 200–399
 * become a Response; any other code disconnects and throws an IOException whose message is the
 * numeric code, which AsyncCall passes to onFailure.
 */
package com.zl.lib.msg.plug.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpTransport implements Transport {

    public Response execute(RealCall call) throws IOException {
        InputStream inputStream = null;
        URL url = new URL(call.request.url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(call.config.connectTimeout);
        conn.setReadTimeout(call.config.readTimeout);
        conn.setDoInput(true);
        // The scheme test is a case-sensitive prefix match on the URL text; if building the TLS
        // context fails, the error is printed and the connection keeps its default socket factory.
        if (call.request.url.startsWith("https")) {
            HttpsURLConnection con = (HttpsURLConnection) conn;
            try {
                // 使用系统默认的证书校验
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                con.setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (call.request.body != null && Request.Method.requiresBody(call.request.method)) {
            conn.setDoOutput(true);
        }
        if (!call.request.headers.isEmpty()) {
            for (String key : call.request.headers.keySet()) {
                conn.addRequestProperty(key, call.request.headers.get(key));
            }
        }
        // getOutputStream opens the connection, and FormBody.writeTo closes the stream after
        // writing, so the request is fully sent before the response code is read.
        if (call.request.body != null) {
            call.request.body.writeTo(conn.getOutputStream());
        }
        // When no body was written, connect is called here before the response code is read.
        if (!conn.getDoOutput()) {
            conn.connect();
        }
        int resp = conn.getResponseCode();
        if (resp >= 200 && resp < 400) {
            // The body is copied in 1 KB chunks until read returns -1, so the whole reply is held
            // in memory.
            final byte[] buf = new byte[1024];
            inputStream = conn.getInputStream();
            final ByteArrayOutputStream bos = new
                    ByteArrayOutputStream();
            int readLen;
            while ((readLen = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, readLen);
            }


            // A reply with no status message gets an empty one, since build requires a message.
            Response response = new Response
                    .Builder().code(resp)
                    .message(conn.getResponseMessage() == null ? "" : conn.getResponseMessage())
                    .body(new ResponseBody(bos.toByteArray()))
                    .build();
            try {
                inputStream.close();
                conn.disconnect();
            } finally {
                inputStream.close();
                conn.disconnect();
            }
            return response;
        } else {
            conn.disconnect();
            throw new IOException(resp + "");
        }
    }
}
