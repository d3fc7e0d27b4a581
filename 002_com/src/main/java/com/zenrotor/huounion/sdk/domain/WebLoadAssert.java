/*
 * Pairs an asset file name with the MIME type to serve it under; both are fixed at construction.
 */
package com.zenrotor.huounion.sdk.domain;

/**
 * 网页从 assets 本地加载的资源
 */
public class WebLoadAssert {
    private String name;
    private String mimeType;

    public WebLoadAssert(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
