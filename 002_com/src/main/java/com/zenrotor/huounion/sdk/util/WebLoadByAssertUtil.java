/*
 * Lists the files at the assets root whose names end in one of five web extensions, pairing each
 * with its MIME type as a WebLoadAssert.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.WebLoadAssert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WebLoadByAssertUtil {

    private static final String[][] WEB_MIME_TYPES = {
            {".js", "application/javascript"}, {".css", "text/css"}, {".html", "text/html"},
            {".png", "image/png"}, {".jpg", "image/jpeg"}};

    /**
     * assets 根目录中的网页文件，网页请求到同名文件时从本地读取
     */
    public static List<WebLoadAssert> getWebLoadAssertList() {
        List<WebLoadAssert> list = new ArrayList<>();
        try {
            for (String name : AppContextHelper.getContext().getAssets().list("")) {
                // Matching is by case-sensitive suffix, so a.PNG is skipped. Each name matches at
                // most one entry, since no listed suffix ends another.
                for (String[] mimeType : WEB_MIME_TYPES) {
                    if (name.endsWith(mimeType[0])) {
                        list.add(new WebLoadAssert(name, mimeType[1]));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
