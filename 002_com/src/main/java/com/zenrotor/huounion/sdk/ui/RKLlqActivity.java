/*
 * Shows the web page named by the intent's "url" extra, with the optional "title" extra in the
 * header. JavaScript and DOM storage are on. An RKCommonJsForLlq bridge is exposed to the page as
 * "zenrotor", and resume, activity results and destroy are forwarded to it. Any of the three back
 * or close views finishes the activity.
 */
package com.zenrotor.huounion.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.util.MResource;

/**
 * 网页界面（实名认证、个人中心等）
 */
@NotProguard
public class RKLlqActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private RKCommonJsForLlq jsForLlq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through MResource at runtime, not through R
        // constants.
        setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));
        webView = (WebView) findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_wv_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        jsForLlq = new RKCommonJsForLlq(this, 0);
        // Added before loadUrl, so the first page loaded can already call the bridge.
        webView.addJavascriptInterface(jsForLlq, "zenrotor");
        String title = getIntent().getStringExtra("title");
        // A missing or empty title keeps the layout's own header text.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_tv_charge_title"))).setText(title);
        }
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_tv_back")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_iv_return")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_iv_cancel")).setOnClickListener(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Shared by all three back or close views, so any click closes the page.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        jsForLlq.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jsForLlq.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the bridge told before super.onDestroy runs.
        webView.destroy();
        jsForLlq.onDestory();
        super.onDestroy();
    }

    public static void start(Context context, String title, String url, int type, int from, boolean fromWeb) {
        Intent intent = new Intent(context, RKLlqActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from the application context that callers such as
        // RKInnerUserImpl pass in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
