/*
 * Bridges a game page in a web view to the SDK helper. Page script calls postMessage with a JSON
 * envelope naming a method, a result callback name and params; postMessage checks the name against
 * this class's public bridge methods, throttles repeats and posts a reflective call to mHandler.
 * Those methods store the page's callback names in fields and call sdkHelper, which later reports
 * through iHuoUnionSDKCallback; each outcome is wrapped in ResultData and pushed back by
 * callbackJs as a javascript: URL. An Application lifecycle listener forwards resume and pause to
 * the web view and tears the bridge down when the owning activity is destroyed.
 */
package com.zenrotor.h5app.web.js;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.h5app.model.JSParam;
import com.zenrotor.h5app.model.OrderRoleInfo;
import com.zenrotor.h5app.model.ResultData;
import com.blankj.utilcode.util.ReflectUtils;
import com.zenrotor.h5app.web.IWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏JS 调用的方法
 */
public class H5JsCommonApi {

    public static final String OBJECT_NAME = "HuoUnionH5ToAndSdk";
    public final String TAG = "H5JsCommonApi";

    /**
     * Accepts plain or dotted identifiers such as "game.cb_1" or "$onPay"; anything with
     * parentheses, quotes or spaces fails, so callbackJs can splice the name into a javascript:
     * URL without breaking the script.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private Application appContext;
    private Activity mActivity;
    private IWebView webview;
    /**
     * java调用js 方法名
     */
    private String onLoginMethod, onLogoutMethod, payResultMethod,
            uploadRoleMethod, exitGameResultMethod, initResultMethod;

    /**
     * Last accepted call time in milliseconds per bridge method name; it holds at most one entry
     * per bridge method, because unknown names return before anything is stored.
     */
    private Map<String, Long> clickTimeMap = new HashMap<>();

    HuoUnionHelper sdkHelper;
    /**
     * Passed to sdkHelper.init; each handler replies to a callback-name field set earlier by init,
     * pay, exitGame or uploadRole, and if that field is still null, callbackJs drops the reply.
     */
    private IHuoUnionSDKCallback iHuoUnionSDKCallback = new IHuoUnionSDKCallback() {

        @Override
        public void onInitResult(int code, String msg) {
            LogUtils.e(TAG, "onInitResult status:" + code, "msg:" + msg);
            code = code == 1 ? 200 : code;// SDK 返回 1 表示成功，转成 200 回传给 js
            ResultData data = ResultData.result(code, msg);
            callbackJs(initResultMethod, data);
        }

        @Override
        public void onLoginSuccess(UserToken userToken) {
            // Only these two token fields are forwarded, as the data payload of a 200 result.
            HashMap<String, Object> tokenData = new HashMap<>();
            tokenData.put("cp_mem_id", userToken.cp_mem_id);
            tokenData.put("cp_user_token", userToken.cp_user_token);

            ResultData data = ResultData.result(200, "登录成功", tokenData);
            callbackJs(onLoginMethod, data);
        }

        @Override
        public void onLoginFail(int code, String msg) {
            // Login failure goes to the logout callback name with code 200 and the SDK message;
            // the SDK's own code is not passed on.
            ResultData data = ResultData.result(200, msg);
            LogUtils.e("javascript:" + onLogoutMethod + "(" + new Gson().toJson(data) + ")");
            callbackJs(onLogoutMethod, data);
        }

        @Override
        public void onLogoutFinished(int code) {
            ResultData data = ResultData.result(code, "");
            callbackJs(onLogoutMethod, data);
        }

        @Override
        public void onPaySuccess() {
            ResultData data = ResultData.result(200, "支付成功");
            callbackJs(payResultMethod, data);
        }

        @Override
        public void onPayFail(int code, String msg) {
            ResultData data = ResultData.result(code, msg);
            callbackJs(payResultMethod, data);
        }


        @Override
        public void onExitGameResult(int code) {
            LogUtils.e("onExitGameResult:" + code);
            // Only code 0 replies to the page; 1 kills the game through the singleton rather than
            // sdkHelper, -1 shows the SDK exit dialog, and any other code does nothing.
            if (code == 0) {// 用户取消退出
                ResultData data = ResultData.result(code, "取消退出");
                callbackJs(exitGameResultMethod, data);
            } else if (code == 1) {
                HuoUnionHelper.getInstance().killGame(mActivity);
            } else if (code == -1) {// 唤起SDK默认退出提示弹窗
                HuoUnionHelper.getInstance().showDefaultExitUI();
            }
        }

        @Override
        public void submitRoleEventResult(int code, String msg) {
            LogUtils.e(TAG, "submitRoleEventResult status:" + code, "msg:" + msg);
            code = code == 1 ? 200 : code;// SDK 返回 1 表示成功，转成 200 回传给 js
            ResultData data = ResultData.result(code, msg);
            callbackJs(uploadRoleMethod, data);
        }
    };

    /**
     * Bound to the looper of the thread that builds this object; bridge calls arrive on a web view
     * background thread and are replayed on that looper.
     */
    Handler mHandler = new Handler();


    public H5JsCommonApi(final Activity mActivity, HuoUnionHelper sdkHelper, final IWebView webView) {
        this.mActivity = mActivity;
        this.webview = webView;
        this.appContext = mActivity.getApplication();
        this.sdkHelper = sdkHelper;
        // Registered on the Application, so it sees every activity; each handler compares against
        // the owning activity and ignores the rest.
        appContext.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity,
                                                  Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity == H5JsCommonApi.this.mActivity) {
                            // Called by name through reflection, so the web view object must have
                            // a public no-argument method of this name.
                            ReflectUtils.reflect(webView).method("onResume");
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (activity == H5JsCommonApi.this.mActivity) {
                            ReflectUtils.reflect(webView).method("onPause");
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity == H5JsCommonApi.this.mActivity) {
                            // Unregisters first so the Application stops holding this bridge, then
                            // releases the web view and activity.
                            appContext.unregisterActivityLifecycleCallbacks(this);
                            onDestory();
                        }
                    }

                });


    }

    private void callbackJs(String method, Object data) {
        // Null or non-identifier names are logged and dropped, so a flow whose callback name was
        // never set gets no reply.
        if (method == null || !JS_FUNCTION_NAME.matcher(method).matches()) {
            LogUtils.e(TAG, "invalid js callback name:" + method);
            return;
        }
        LogUtils.e("javascript:" + method + "('" + new Gson().toJson(data) + "')");
        // For method "cb" and data serialised as {...}, this loads javascript:cb('{...}'), so the
        // page receives a JSON string, not an object, and must parse it.
        ReflectUtils.reflect(webview).method("loadUrl", "javascript:" + method + "('" + new Gson().toJson(data) + "')");
    }

    /**
     * Accepts only public methods with exactly (String, JsonObject) parameters that are declared
     * here, so postMessage(String) and inherited methods cannot be reached from the page.
     */
    private static boolean isBridgeMethod(String name) {
        if (name == null) {
            return false;
        }
        try {
            // For example "pay" resolves, while the private "callbackJs" or "toString" with its
            // different parameters throws NoSuchMethodException and yields false.
            Method m = H5JsCommonApi.class.getMethod(name, String.class, JsonObject.class);
            return m.getDeclaringClass() == H5JsCommonApi.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Order matters: the web view is destroyed and marked closed while the reference is still
     * held, and only then are the fields cleared.
     */
    private void onDestory() {
        try {
            ReflectUtils.reflect(webview).method("destroy");
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        webview.markUiClose();
        mActivity = null;
        // Discards bridge calls posted by postMessage but not yet run, since they would touch the
        // released activity and web view.
        mHandler.removeCallbacksAndMessages(null);
        webview = null;
    }

    //----------------------JS调用android-----------------------------------------------------
    /**
     * js 调用该方法
     */
    @JavascriptInterface
    public void postMessage(String js) throws Exception {
        LogUtils.e("调用了js:"+js);
        try {
            // Malformed JSON throws JsonSyntaxException, and a null string gives a null param
            // whose NullPointerException is also caught below and only printed.
            JSParam param = new Gson().fromJson(js, JSParam.class);
            String method = param.getMethod();
            final String resultMethod = param.getResultMethod();
            final JsonObject params = param.getParams();

            if (!isBridgeMethod(method)) {
                LogUtils.e(TAG, "unknown method:" + method);
                return;
            }

            // 同一方法 500ms 内重复调用时忽略
            Long clickTime = clickTimeMap.get(method);
            // For example, pay accepted at t=1000 ms is dropped silently at t=1300, with no reply,
            // and accepted again at t=1500; the time is stored only on acceptance.
            boolean isClickTimeValid = (clickTime == null || System.currentTimeMillis() - clickTime >= 500);
            if (!isClickTimeValid) {
                return;
            }
            clickTimeMap.put(method, System.currentTimeMillis());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Invokes the chosen method with resultMethod and params; a
                        // ReflectException is only printed, so the page gets no reply.
                        ReflectUtils.reflect(H5JsCommonApi.this).method(method, resultMethod, params);
                    } catch (ReflectUtils.ReflectException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化游戏sdk
     *
     * @param params 可包含 onLoginMethod、onLogoutMethod
     */
    @NotProguard
    public void init(final String initResultMethod, JsonObject params) {
        Gson g = new Gson();
        // params is read as a flat string map, so nested object values do not fit this type.
        Map<String, String> map = g.fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        LogUtils.e("init", params.toString());
        // Login and logout callback names are set only here, so login results reach the page only
        // after init has supplied them.
        if (map.containsKey("onLoginMethod")) {
            onLoginMethod = map.get("onLoginMethod");
        }
        if (map.containsKey("onLogoutMethod")) {
            onLogoutMethod = map.get("onLogoutMethod").toString();
        }
        this.initResultMethod = initResultMethod;

        sdkHelper.init(mActivity, iHuoUnionSDKCallback, true);

    }

    /**
     * 打开sdk登录窗口
     *
     */
    @NotProguard
    public void login(String resultMethod, JsonObject params) {
        // resultMethod is not used; the outcome arrives through onLoginSuccess or onLoginFail with
        // the names stored by init.
        sdkHelper.login();
    }

    /**
     * 切换登录（打开登录窗口）
     */
    @NotProguard
    public void switchLogin(String resultMethod, JsonObject params) {
        sdkHelper.switchLogin();
    }

    /**
     * 登出
     *
     */
    @NotProguard
    public void logout(String resultMethod, JsonObject params) {
        sdkHelper.logout();
    }

    /**
     * 提交角色信息并支付订单
     */
    @NotProguard
    public void pay(final String payResultMethod, JsonObject params) {
        OrderRoleInfo orderRoleInfo;
        // Stored before parsing so that a parse error can be reported to this name.
        this.payResultMethod = payResultMethod;
        try {
            // params is re-serialised into org.json; getString on the nested role object returns
            // its JSON text, which is parsed again, and a missing role or role_vip throws
            // JSONException and produces the -1 reply.
            JSONObject paramsJson = new JSONObject(new Gson().toJson(params));
            String role = paramsJson.getString("role");
            Log.e(TAG, paramsJson.toString());
            JSONObject roleJson = new JSONObject(role);
            String role_vip = roleJson.getString("role_vip");
            Log.e(TAG, roleJson.toString());
            // A JSON null role_vip reads back as the text "null"; such a value, or an empty one,
            // is replaced in the Gson params with numeric 0 before mapping to OrderRoleInfo.
            if ("null".equals(role_vip) || "".equals(role_vip)) {
                JsonObject role_object = params.getAsJsonObject("role");
                role_object.remove("role_vip");
                role_object.addProperty("role_vip", 0);
            }

            LogUtils.e("参数信息:" + new Gson().toJson(params));
            orderRoleInfo = new Gson().fromJson(params, OrderRoleInfo.class);

        } catch (JsonSyntaxException | JSONException e) {
            e.printStackTrace();
            ResultData data = ResultData.result(-1, "参数解析错误");
            callbackJs(this.payResultMethod, data);
            return;
        }
        // The role is submitted before the pay request; its result goes to submitRoleEventResult,
        // which uses uploadRoleMethod, a field pay does not set.
        sdkHelper.submitRoleEvent(orderRoleInfo.getRole());
        sdkHelper.pay(orderRoleInfo.getOrder());

    }

    /**
     * 退出游戏
     */
    @NotProguard
    public void exitGame(final String exitGameResultMethod, JsonObject params) {
        // Only a cancel (code 0) comes back to this name; the other exit codes are handled
        // natively.
        this.exitGameResultMethod = exitGameResultMethod;
        sdkHelper.exitGame();
    }

    /**
     * 提交角色信息
     */
    @NotProguard
    public void uploadRole(final String uploadRoleMethod, JsonObject params) {
        Gson g = new Gson();
        // Same flat string-map read as init; the map is turned back into JSON and mapped onto
        // HuoUnionUserInfo, and a parse failure returns without telling the page.
        Map<String, String> map = g.fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        LogUtils.e("uploadRole", map);
        this.uploadRoleMethod = uploadRoleMethod;
        HuoUnionUserInfo roleInfo = null;

        Gson gson = new Gson();
        try {
            roleInfo = gson.fromJson(gson.toJson(map), HuoUnionUserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        sdkHelper.submitRoleEvent(roleInfo);
    }

    /**
     * 关闭activity
     */
    @NotProguard
    public void closeWeb(String resultMethod, JsonObject params) {
        // Finishing leads to onActivityDestroyed above, which tears down the bridge.
        mActivity.finish();
    }

    /**
     * 显示浮标
     */
    @NotProguard
    public void showFloatButton(String resultMethod, JsonObject params) {
        sdkHelper.showFloatButton();
    }

    /**
     * 隐藏浮标
     */
    @NotProguard
    public void hideFloatButton(String resultMethod, JsonObject params) {
        sdkHelper.hideFloatButton();
    }

    @NotProguard
    public void hideTitleBar(String resultMethod, JsonObject params) {
        // webview is null after onDestory, hence the null check.
        if (webview != null && webview.getTitleView() != null) {
            webview.getTitleView().setVisibility(View.GONE);
        }
    }

    @NotProguard
    public void showTitleBar(String resultMethod, JsonObject params) {
        if (webview != null && webview.getTitleView() != null) {
            webview.getTitleView().setVisibility(View.VISIBLE);
        }
    }
}
