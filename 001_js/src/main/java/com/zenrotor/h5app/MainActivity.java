/*
 * Builds the game screen in code: a title text above a WebView that fills the rest of the height,
 * with JavaScript and DOM storage on. It registers an H5JsCommonApi object under its OBJECT_NAME
 * so the page can reach the SDK helper. The page address is read from the SDK params under
 * game_url and is loaded last, after the layout is set. Activity results, new intents, restarts
 * and permission results each go to the framework first and then on to the HuoUnionHelper
 * singleton.
 */
package com.zenrotor.h5app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.h5app.web.GameWebView;
import com.zenrotor.h5app.web.js.H5JsCommonApi;
import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 游戏页面：标题栏下的 WebView，页面通过 HuoUnionH5ToAndSdk 调用SDK
 */
public class MainActivity extends Activity {

    /**
     * 开发者配置中游戏页面地址的键
     */
    public static final String PARAM_GAME_URL = "game_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title shows the app's label. The same view is handed to GameWebView so the bridge
        // can reach it later through getTitleView.
        TextView titleView = new TextView(this);
        titleView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        GameWebView webView = new GameWebView(this, titleView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link navigation load inside this WebView instead of leaving
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        // The bridge gets the activity, the helper and this WebView. The tests read its answers as
        // javascript: URLs loaded into this same view.
        webView.addJavascriptInterface(new H5JsCommonApi(this, HuoUnionHelper.getInstance(), webView),
                H5JsCommonApi.OBJECT_NAME);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A height of 0 with weight 1 gives the WebView all the height left under the wrap-content
        // title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The page is loaded only after setContentView. GameWebView.loadUrl ignores it once
        // markUiClose has been called.
        webView.loadUrl(HuoUnionSDK.getInstance().getSDKParams().getString(PARAM_GAME_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuoUnionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HuoUnionHelper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HuoUnionHelper.getInstance().onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
