/*
 * Sends a log event as a report: log puts the action and extra text into a two-entry map and
 * passes it to the shared ReportClient under the plug-log request type. Both report callbacks are
 * empty, so success and failure are ignored. getInstance creates the shared logger on first use
 * and returns it after that.
 */
package com.zl.lib.msg.plug;

import android.content.Context;

import com.zl.lib.msg.plug.http.Request;
import com.zl.lib.msg.plug.http.Response;
import com.zl.lib.msg.report.ReportClient;
import com.zl.lib.msg.report.ReportConfig;

import java.io.IOException;
import java.util.HashMap;

public class PlugLogger {
    private static PlugLogger instance;

    private PlugLogger() {
    }

    public static PlugLogger getInstance() {
        if (instance == null) {
            synchronized (PlugLogger.class) {
                instance = new PlugLogger();
            }
        }
        return instance;
    }

    /**
     * 打印日志
     */
    public void log(Context ctx, String action, String ext) {
        // Any throwable from building or sending the report is printed and swallowed, so a logging
        // call never passes an error back to its caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", action);
            map.put("ext", ext);
            ReportClient.getInstance().
                    send(ctx, ReportConfig.RequestType.Http_Tag_PlugLog, map, new ReportClient.ReportCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {

                        }

                        @Override
                        public void onResponse(Response response) {

                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
