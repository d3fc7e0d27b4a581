/*
 * Lets the bridge mark the view closed and reach the title bar without depending on GameWebView
 * itself.
 */
package com.zenrotor.h5app.web;

import android.view.View;

/**
 * 承载游戏页面的 WebView
 */
public interface IWebView {

    /**
     * 界面已关闭，不再加载
     */
    void markUiClose();

    View getTitleView();
}
