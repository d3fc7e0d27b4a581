/*
 * Shows a payment web page in a WebView and reports the outcome through HuoUnionPayFetcher.
 * start() packs the order id, URL, product name and price into the intent. setupUI posts to the
 * URL and attaches an RKCommonJsForLlq bridge under the JavaScript name "zenrotor", and the bridge
 * calls back into this activity as its PayListener. paySuccess and payFail set callBacked before
 * finishing, so onDestroy reports a cancellation only when neither of them ran. Activity results
 * and onResume are passed on to the bridge.
 */
package com.zenrotor.huounion.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.WebLoadAssert;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayListener;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.WebLoadByAssertUtil;

import java.io.IOException;
import java.util.List;

/**
 * 充值界面 webview
 */

@NotProguard
public class RKMaiActivity extends Activity implements View.OnClickListener, PayListener {

    private static final int CODE_PAY_CANCEL = -2;
    private static final int CODE_PAY_FAIL = -1;

    /**
     * The single WebView: onKeyUp uses its history for back navigation, and onDestroy destroys it.
     */
    private WebView payWebview;
    private String orderId, urlParams;
    private RKCommonJsForLlq checkPayJsForPay;
    /**
     * Both shouldInterceptRequest overloads consult this list; a request whose URL matches an
     * entry's name is answered from the app assets instead of the network.
     */
    List<WebLoadAssert> webLoadAssertList = WebLoadByAssertUtil
            .getWebLoadAssertList();
    private TextView tv_back;
    private ImageView iv_return, iv_cancel;
    private TextView tv_charge_title;
    /**
     * Set by paySuccess and payFail. While it is false, onDestroy reports code 0 with a cancel
     * message, so closing the page without a callback counts as a user cancel.
     */
    private boolean callBacked = false;
    /**
     * Static, so it is shared by all instances; each setupUI overwrites it from the intent, with 0
     * when the extra is missing.
     */
    private static float charge_money = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource ids are looked up by name through MResource at run time, here and for every
        // view below.
        setContentView(MResource.getIdByName(this,
                "R.layout.huouniongame_center_risk_activity_float_llq"));
        setupUI();
    }

    private void setupUI() {
        payWebview = (WebView) findViewById(MResource.getIdByName(this,
                "R.id.huouniongame_center_wv_content"));
        initWebView(payWebview);
        // These keys match the ones written by start().
        orderId = getIntent().getStringExtra("order_id");
        urlParams = getIntent().getStringExtra("urlParams");

        // The same string serves as the request URL and, encoded with the platform default
        // charset, as the POST body.
        payWebview.postUrl(urlParams, urlParams.getBytes());
        checkPayJsForPay = new RKCommonJsForLlq(this, "", this);
        // start() stores the price as a Float object; getFloatExtra still reads it and falls back
        // to 0f when it is absent or null.
        charge_money = getIntent().getFloatExtra("product_price", 0f);
        checkPayJsForPay.setChargeMoney(charge_money);
        String product_name = getIntent().getStringExtra("product_name");
        checkPayJsForPay.setProduct_name(product_name);
        // Scripts in the page reach the bridge as window.zenrotor.
        payWebview.addJavascriptInterface(checkPayJsForPay, "zenrotor");
        tv_back = (TextView) findViewById(MResource.getIdByName(getApplication(),
                "R.id.huouniongame_center_tv_back"));
        iv_return = (ImageView) findViewById(MResource.getIdByName(getApplication(),
                "R.id.huouniongame_center_iv_return"));
        iv_cancel = (ImageView) findViewById(MResource.getIdByName(getApplication(),
                "R.id.huouniongame_center_iv_cancel"));
        tv_charge_title = (TextView) findViewById(MResource.getIdByName(getApplication(),
                "R.id.huouniongame_center_tv_charge_title"));
        tv_charge_title.setText("充值中心");
        // The back text, return arrow and cancel icon all go to onClick, which only closes the
        // activity.
        tv_back.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * 初始化webview
     *
     * @param wvContent
     */
    private void initWebView(WebView wvContent) {
        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("testWebview onPageStarted", "url=" + url);
            }

            /*
             * 非 http/https/ftp 的链接交给系统中的其他应用打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("RKMaiActivity", "url= " + url);
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri url_uri = Uri.parse(url);
                        intent.setData(url_uri);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shows a toast that no installed app can open this page; the URL is still
                        // consumed because true is returned below.
                        Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                /**
                 * 匹配的资源直接从 assets 中读取
                 * */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // In this older overload the entry name is matched against the whole URL
                    // string, query included. Entries are tried in list order and the first one
                    // whose asset opens wins. On IOException the loop goes on to the next entry
                    // and finally to the network.
                    for (WebLoadAssert webasset : webLoadAssertList) {
                        if (url.contains(webasset.getName())) {
                            try {
                                // The response is always labelled UTF-8, whatever the asset's
                                // actual encoding is.
                                return new WebResourceResponse(webasset.getMimeType(), "UTF-8",
                                        getAssets().open(webasset.getName()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                for (WebLoadAssert webasset : webLoadAssertList) {
                    // This overload matches only the URL path, so a name that appears only in the
                    // query string no longer triggers an asset load.
                    if (request.getUrl().getPath().contains(webasset.getName())) {
                        try {
                            return new WebResourceResponse(webasset.getMimeType(), "UTF-8",
                                    getAssets().open(webasset.getName()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }
        });

        // 设置WebView支持javascript
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setLoadsImagesAutomatically(true);// 让图片显示
        wvContent.getSettings().setAppCacheEnabled(true);// 启用Appcache存储
        wvContent.getSettings().setDomStorageEnabled(true);// 设置启用或禁用对DOM存储API的支持。

        wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Together with the transparent colour, this lets the layout behind the WebView show
        // through.
        wvContent.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许javascript打开window
        wvContent.setWebChromeClient(new WebChromeClient());
        // Normal loads bypass the cache. onKeyUp switches to LOAD_CACHE_ELSE_NETWORK before going
        // back, and that mode then stays for later loads.
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /*
     * 返回键先在 webview 内回退
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key up. If the WebView has history, the event is consumed; otherwise
        // default handling runs, which leads to onBackPressed and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && payWebview.canGoBack()) {
            payWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            payWebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (checkPayJsForPay != null) {
            // The bridge only exists after setupUI, hence the null check here and in onResume and
            // onDestroy.
            checkPayJsForPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the exit animation, matching the FLAG_ACTIVITY_NO_ANIMATION set in start().
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPayJsForPay != null) {
            checkPayJsForPay.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (payWebview != null) {
            payWebview.destroy();
        }
        if (checkPayJsForPay != null) {
            checkPayJsForPay.onDestory();
        }
        // Result code 0 with "用户取消支付" (user cancelled payment) is sent only when no pay callback
        // arrived first.
        if (!callBacked) {
            HuoUnionPayFetcher.onChannelPayResult(0, "用户取消支付");
        }
        LogUtils.i("demosdk", "执行销毁");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every close path only finishes the activity; the reported result then comes from
        // onDestroy.
        if (v.getId() == tv_back.getId() || v.getId() == iv_return.getId()) {
            finish();
        }
        if (v.getId() == iv_cancel.getId()) {
            finish();
        }
    }

    @Override
    public void paySuccess(String orderId, float chargeMoney) {
        // The callback's arguments are ignored; the order id reported is the one from the intent.
        callBacked = true;
        queryOrder();
    }

    @Override
    public void payFail(String orderId, float chargeMoney, boolean needQuery, String cause) {
        // When needQuery is true, the failure is handled like a success and goes to queryOrder.
        // Otherwise code -1 with "支付失败" (payment failed) is reported. Both branches set callBacked
        // so that onDestroy adds no cancel report.
        if (needQuery)
        {
            callBacked = true;
            queryOrder();
        }
        else
        {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
            callBacked = true;
            this.finish();
        }
    }

    /**
     * Passes the stored order id to HuoUnionPayFetcher.onChannelPaySuccess and closes; no payment
     * status is checked here.
     */
    private void queryOrder(){
        HuoUnionPayFetcher.onChannelPaySuccess(orderId);
        this.finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity context such as the application.
     */
    public static void start(Context context, String orderId, String urlParams, Float productPrice, String productName) {
        Intent intent = new Intent(context, RKMaiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("order_id", orderId);
        intent.putExtra("urlParams", urlParams);
        intent.putExtra("product_name", productName);
        intent.putExtra("product_price", productPrice);
        context.startActivity(intent);
    }
}
