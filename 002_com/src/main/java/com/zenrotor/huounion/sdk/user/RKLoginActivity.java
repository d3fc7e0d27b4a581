/*
 * Shows a WebView login page whose URL arrives in the "urlParams" extra, and exposes an
 * RKCommonJsForLlq bridge to the page under the name "zenrotor". Page resources whose names are in
 * the WebLoadByAssertUtil list are served from the APK assets instead of the network. Leaving
 * through the back button at the first page, or through any of the three close views, reports a
 * cancel (code 0) through HuoUnionUserFetcher.accountResult. Activity results, resume and destroy
 * are forwarded to the bridge.
 */
package com.zenrotor.huounion.sdk.user;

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
import android.view.View.OnClickListener;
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
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.WebLoadByAssertUtil;

import java.io.IOException;
import java.util.List;

@NotProguard
public class RKLoginActivity extends Activity implements OnClickListener {
	private String username;
	private String password;
	private WebView loginWebview;
	private RKCommonJsForLlq loginJs;
	private TextView tv_back, tv_charge_title;
	private ImageView iv_return, iv_cancel;
	private String urlParams;
	private int switchLogin = 0;

	/**
	 * Loaded once, when the instance is created. It lists asset names paired with MIME types.
	 */
	List<WebLoadAssert> webLoadAssertList = WebLoadByAssertUtil.getWebLoadAssertList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));
		setupUI();
	}

	private void setupUI() {
		loginWebview = (WebView) findViewById(MResource.getIdByName(RKLoginActivity.this,
				"R.id.huouniongame_center_wv_content"));
		initWebView(loginWebview);
		urlParams = this.getIntent().getStringExtra("urlParams");
		username = this.getIntent().getStringExtra("username");
		password = this.getIntent().getStringExtra("password");
		// Defaults to 0 when absent and is handed to the bridge.
		switchLogin = this.getIntent().getIntExtra("switchLogin", 0);
		loginWebview.loadUrl(urlParams);
		// The bridge is registered after loadUrl is called, under the JavaScript name "zenrotor".
		loginJs = new RKCommonJsForLlq(RKLoginActivity.this, switchLogin);
		loginWebview.addJavascriptInterface(loginJs, "zenrotor");
		tv_back = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "R.id.huouniongame_center_tv_back"));
		iv_return = (ImageView) findViewById(MResource.getIdByName(getApplication(),
				"R.id.huouniongame_center_iv_return"));
		iv_cancel = (ImageView) findViewById(MResource.getIdByName(getApplication(), 
				"R.id.huouniongame_center_iv_cancel"));
		tv_charge_title = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"R.id.huouniongame_center_tv_charge_title"));
		tv_back.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}

	private void initWebView(WebView webView) {

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose scheme is not http(s) or ftp, for example a tel: link, go to the
				// system through ACTION_VIEW. Returning true stops the WebView from loading them
				// itself. When no app handles the link, a toast is shown instead.
				if (!url.startsWith("http") && !url.startsWith("https") &&
						!url.startsWith("ftp")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				// Returning false lets the WebView load http(s) and ftp links itself.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Matching is done by substring on the full URL, and the first matching list entry
				// wins. If opening the asset fails, the next entry is tried; when none is left,
				// the request goes to the network.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					for (WebLoadAssert wla : webLoadAssertList) {
						if (url.contains(wla.getName())) {
							try {
								return new WebResourceResponse(wla.getMimeType(), "UTF-8", getAssets().open(wla.getName()));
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
				for (WebLoadAssert wla : webLoadAssertList) {
					// On newer APIs only the path is matched, so query strings do not affect
					// matching.
					if (request.getUrl().getPath().contains(wla.getName())) {
						try {
							return new WebResourceResponse(wla.getMimeType(), "UTF-8", getAssets().open(wla.getName()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return super.shouldInterceptRequest(view, request);
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getBackground().setAlpha(0);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Pages are always fetched fresh. onKeyUp switches to cache-else-network before going
		// back, so the previous page is restored from cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With no WebView history, the key falls through to the default handling, which reaches
		// onBackPressed and reports the cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && loginWebview.canGoBack()) {
			loginWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			loginWebview.goBack();// 返回前一个页面
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity. The cancel (code 0) then becomes onLoginFail(0, ...) for
		// the game.
		super.onBackPressed();
		HuoUnionUserFetcher.accountResult(0, "取消登录", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bridge needs these results for activities the page started through it.
		if (loginJs != null) {
			loginJs.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (loginJs != null) {
			loginJs.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the bridge is told, so the page can no longer call into
		// it.
		if (null != loginWebview) {
			loginWebview.destroy();
		}
		if (loginJs != null) {
			loginJs.onDestory();
		}
		LogUtils.i("hongliangsdk", "执行销毁");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each of the three views finishes the activity and then reports the same cancel. The
		// checks are separate ifs, with no else.
		if (v.getId() == tv_back.getId()) {
			finish();
			HuoUnionUserFetcher.accountResult(0, "取消登录", false);
		}
		if (v.getId() == iv_return.getId()) {
			finish();
			HuoUnionUserFetcher.accountResult(0, "取消登录", false);
		}
		if (v.getId() == iv_cancel.getId()) {
			finish();
			HuoUnionUserFetcher.accountResult(0, "取消登录", false);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
	 * page. Only the URL and the switchLogin flag are passed.
	 */
	public static void start(Context context, String urlParams, int switchLogin) {
		Intent intent = new Intent(context, RKLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("urlParams", urlParams);
		intent.putExtra("switchLogin", switchLogin);
		context.startActivity(intent);
	}

}
