/*
 * Request body for URL-encoded forms: Builder collects checked key/value pairs, and writeTo turns
 * them into UTF-8 key=value pairs joined by '&', writes them to the connection stream and then
 * closes that stream.
 */
package com.zl.lib.msg.plug.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FormBody extends RequestBody {
    final Map<String, String> params;

    public FormBody(Builder builder) {
        this.params = builder.params;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        try {
            String data = encode(params);
            os.write(data.getBytes("UTF-8"));
            os.flush();
        } finally {
            // The stream is closed even when encoding or writing fails, so the caller must not use
            // it again after writeTo.
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * 从map中迭代出所有参数
     */
    private String encode(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            // A separator goes in only once text has been written, e.g. {a:1, b:2} becomes
            // a=1&b=2; pair order follows HashMap iteration.
            if (!TextUtils.isEmpty(sb)) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(key, "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(map.get(key), "UTF-8"));
        }
        return sb.toString();
    }

    public static class Builder {
        private Map<String, String> params = new HashMap<>();

        public Builder add(String key, String value) {
            // The check runs before the put, so at most 1001 entries fit; once 1001 are held, even
            // replacing an existing key throws.
            if (params.size() > 1000) {
                throw new IndexOutOfBoundsException(" 请求参数过多");
            }

            if (key == null) {
                throw new NullPointerException("key == null");
            }

            if (key.isEmpty()) {
                throw new NullPointerException("key is empty");
            }

            if (value == null) {
                throw new NullPointerException("value == null");
            }

            params.put(key, value);
            return this;
        }
    }
}
