/*
 * WebView that keeps the title view placed above it. Once markUiClose is called, it ignores every
 * later loadUrl. After the screen is closed, neither pages nor javascript: callbacks load.
 */
package com.zenrotor.h5app.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * 游戏页面的 WebView，标题栏在它上方
 */
public class GameWebView extends WebView implements IWebView {

    private View titleView;

    /**
     * Set once by markUiClose and never cleared, so the block is permanent for this view.
     */
    private boolean uiClosed;

    public GameWebView(Context context, View titleView) {
        super(context);
        this.titleView = titleView;
    }

    @Override
    public void markUiClose() {
        uiClosed = true;
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public void loadUrl(String url) {
        if (!uiClosed) {
            super.loadUrl(url);
        }
    }
}
