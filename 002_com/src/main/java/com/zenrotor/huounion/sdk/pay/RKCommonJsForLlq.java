/*
 * Bridges a WebView page to native login, account, contact and payment actions. Page script calls
 * the @JavascriptInterface methods on the WebView's bridge thread, and most of them post their
 * work to the Handler built in the constructor, so calls such as finish run on that handler's
 * thread. The native payment path decodes and RSA-verifies a blob in huoPay, loads a
 * channel-specific IHuoPay by reflection and keeps it, so the host activity's onActivityResult,
 * onResume and onDestory calls can be forwarded to it. A separate H5 path records an order id in
 * callPay, and the next onResume reports that order through the PayListener as cancelled. Login
 * callbacks finish the activity and pass their results to HuoUnionSDK, HuoUnionUserFetcher and the
 * local user database.
 */
package com.zenrotor.huounion.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.Configs;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.domain.pojo.UserInfoLlq;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.ui.RKLlqActivity;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.db.UserDbManager;
import com.zenrotor.huounion.sdk.util.AuthCodeUtil;
import com.zenrotor.huounion.sdk.util.DeviceUtil;
import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;
import com.zenrotor.huounion.sdk.util.RSAUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NotProguard
public class RKCommonJsForLlq {

    private static final String TAG = RKCommonJsForLlq.class.getSimpleName();

    private Activity context;
    private String username;
    private String password;
    private List<UserDb> userDbList;
    /**
     * Bound to the Looper of the thread that ran the constructor, so that thread must have one;
     * posted runnables move work off the JavaScript bridge thread.
     */
    Handler handler;
    /**
     * Key for AuthCodeUtil.authcodeDecode in huoPay; only the payment constructor sets it, so it
     * stays null with the login constructor.
     */
    private String authKey;
    private String sign;
    /**
     * Static, so one value is shared by every instance of this class.
     */
    private static String product_name;
    /**
     * Passed as the amount to the payment implementation's startPay and reported in every payFail
     * this class sends.
     */
    private float chargeMoney;
    /**
     * Public key that huoPay checks the signature over responcedata against;
     * Configs.RSA_PUBLIC_KEY, not this field, is the key sent to the page.
     */
    public static String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOvTgQeOuMIop6psK0Mk58fHurSbx4pKye3reS5a6Lax3IrLazLGKQEnd+S+1q5BBVwc+JCJi/AUdbJeDkx+cCfE0MLbNt5DiZeKBN/hV4C+pOm0AjEkWQmJfIzsgfVpcifn1R5KsgZ0FtbfO7MOFAcYoxHCYZduX4jhIZbgxrmwIDAQAB";
    /**
     * Null when the login constructor was used; payNotify and onResume check for that, but huoPay
     * passes it on as it is.
     */
    private PayListener iPayListener;
    /**
     * Sent back to the page inside getUserInfo's JSON.
     */
    private int switchLogin = 0;
    private String h5orderId = null;// callPay 中 status 为 1 时记录的订单号
    private static Map<String, String> payMap = new HashMap<>();
    /**
     * Set by huoPay as soon as the reflected class is instantiated, even if startPay then throws;
     * the lifecycle forwarders at the end do nothing while it is null.
     */
    IHuoPay iHuoPay;

    /**
     * Login-mode constructor: authKey and iPayListener stay null.
     */
    public RKCommonJsForLlq(Activity context, int switchLogin) {
        this.context = context;
        this.switchLogin = switchLogin;
        handler = new Handler();
    }

    /**
     * Payment-mode constructor; switchLogin keeps its default of 0.
     */
    public RKCommonJsForLlq(Activity context, String authKey, PayListener resultMessage) {
        this.context = context;
        this.authKey = authKey;
        iPayListener = resultMessage;
        handler = new Handler();
    }

    public void setChargeMoney(float chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public static String getProduct_name() {
        return product_name;
    }

    public static void setProduct_name(String product_name) {
        RKCommonJsForLlq.product_name = product_name;
    }

    /**
     * Returns -1 if DeviceUtil throws, otherwise DeviceUtil's result unchanged.
     */
    @JavascriptInterface
    public int isInstallApplication(String packagename) {
        int rs = -1;
        try {
            rs = DeviceUtil.isInstallApplication(context, packagename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    @JavascriptInterface
    public String getUsername() {
        return username;
    }

    @JavascriptInterface
    public String getPassword() {
        return password;
    }

    /**
     * Runs on the bridge thread rather than through the handler; any exception is printed and
     * swallowed.
     */
    @JavascriptInterface
    public void toast(final String msg) {
        try {
            LogUtils.d("toast", msg);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void huoPay(final String data) {
        LogUtils.e(TAG, "data=" + data);
        // Cleared on the bridge thread before the posted work runs, so an order recorded earlier
        // by callPay is not reported as cancelled by onResume once a native payment starts.
        h5orderId = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty input ends silently, with no toast and no listener call.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // 解析签名数据
                    LogUtils.e(TAG, "解密的authKey=" + (TextUtils.isEmpty(authKey) ? "" : "***"));
                    // The decoded text must be a JSON object with sign and responcedata; a decode
                    // or parse failure falls to the outer catch and shows the parameter-read
                    // toast.
                    String base64Date = AuthCodeUtil.authcodeDecode(data, authKey);
                    LogUtils.e(TAG, "解密后的数据=" + base64Date);
                    JSONObject http_result = new JSONObject(base64Date);
                    String signature = http_result.optString("sign");
                    String data_appinfo_str = http_result.optString("responcedata");

                    LogUtils.d(TAG, "http_result_rsaKey=" + RSA_PUBLIC_KEY);
                    // The signature is checked over the raw responcedata bytes in the platform
                    // default charset; a failed check returns silently, with no toast and no
                    // listener call.
                    boolean verify = RSAUtils.verify(data_appinfo_str.getBytes(), RSA_PUBLIC_KEY, signature);
                    if (!verify) {
                        return;
                    }
                    PayInfo2 payInfo = new Gson().fromJson(data_appinfo_str, PayInfo2.class);
                    try {
                        String interfaceName = IHuoPay.class.getName();
                        // Keeps IHuoPay's package name with its trailing dot: for
                        // com.zenrotor.huounion.sdk.pay.IHuoPay this gives
                        // "com.zenrotor.huounion.sdk.pay.".
                        String packageName = interfaceName.substring(0, interfaceName.lastIndexOf(IHuoPay.class.getSimpleName()));
                        String channel = payInfo.getChannel();
                        // For channel "abc" this builds AbcImpl and then
                        // com.zenrotor.huounion.sdk.pay.abc.AbcImpl; a null or empty channel
                        // throws here and lands in the inner catch.
                        String implName = channel.substring(0, 1).toUpperCase() + channel.substring(1) + "Impl";
                        String fullImplName = packageName + channel + "." + implName;
                        // The class must exist, implement IHuoPay and have a public no-argument
                        // constructor; otherwise the inner catch shows the unsupported-method
                        // toast with the SDK's context.
                        Class<?> cls = Class.forName(fullImplName);
                        iHuoPay = (IHuoPay) cls.newInstance();
                        iHuoPay.startPay(context, iPayListener, chargeMoney, payInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HuoUnionSDK.getInstance().getContext(), "暂不支持此支付方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "支付参数读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 切换账号
    @JavascriptInterface
    public void resetToken() {
        // Finishes the activity, then reports the logout as finished with code 1; changeAccount
        // runs the same two steps.
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.finish();
                HuoUnionUserFetcher.onLogoutFinished(1);
            }
        });
    }

    @JavascriptInterface
    public void closeWeb() {
        // Only finishes the activity; no callback or listener is told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("closeWeb");
                context.finish();
            }
        });
    }

    @JavascriptInterface
    public void changeAccount() {
        // Same effect as resetToken: finish, then onLogoutFinished(1).
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    context.finish();
                    HuoUnionUserFetcher.onLogoutFinished(1);
                }
            });
        }
    }


    // 更新Huo的Token
    @JavascriptInterface
    public void refreshToken(final String token) {
        // Posted, so the token is stored after this call has already returned to the page;
        // getUserInfo reads it back from the SDK.
        handler.post(new Runnable() {
            @Override
            public void run() {
                HuoUnionSDK.getInstance().setToken(token);
            }
        });
    }

    @JavascriptInterface
    public void loginSuccess(final String cp_mem_id, final String cp_user_token, final String username, final String password) {
        // Finishes the activity first, then saves the account with saveOrUpdate before the game
        // callback runs; the username and password go only to the database, and the callback
        // receives only the member id and token.
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.finish();
                UserToken user = new UserToken();
                user.cp_mem_id = cp_mem_id;
                user.cp_user_token = cp_user_token;

                UserDb userDb = new UserDb(cp_mem_id, username, password,
                        HuoUnionSDK.getInstance().getCurrentPlatform() + "");
                UserDbManager.getInstance().saveOrUpdate(userDb);

                HuoUnionSDK.getInstance().getGameCallback().onLoginSuccess(user);
            }
        });
    }

    @JavascriptInterface
    public void loginFail(final String msg) {
        // Reports code -1 with the page's message after finishing the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.finish();
                LogUtils.e("loginFail msg", msg);
                HuoUnionSDK.getInstance().getGameCallback().onLoginFail(-1, msg);
            }
        });
    }

    @JavascriptInterface
    public void notifyLoginSuccess(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A parse error, or a null user that throws on cp_mem_id, is printed and
                    // swallowed, and the activity is finished either way.
                    User user = new Gson().fromJson(json, User.class);
                    HuoUnionUserFetcher.onUserVerifySuccess(user.cp_mem_id, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.finish();
            }
        });
    }

    @JavascriptInterface
    public void notifyAuthInfo(final String json) {
        LogUtils.d("identify_str", json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        User.InnerAuthInfo info = new Gson().fromJson(json, User.InnerAuthInfo.class);
                        if (info != null) {
                            // An is_auth of 2 marks the player as adult; any other value does not.
                            boolean isAdult = info.is_auth == 2;
                            // Overwrites the auth info on the SDK's current token; if getSdkToken
                            // returns null, the exception sends control to the failure path below.
                            HuoUnionSDK.getInstance().getSdkToken().authInfo =
                                    new UserToken.AuthInfo(isAdult, info.birthday, info.real_name, info.id_card);
                            HuoUnionUserFetcher.notifyGameLoginSuccess();
                            context.finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on empty JSON, a parse error or a null result: the failure toast shows,
                // but the game is still told login succeeded and the activity closes, so failed
                // verification does not block login.
                ToastUtils.show("认证失败");
                HuoUnionUserFetcher.notifyGameLoginSuccess();
                context.finish();
            }
        });
    }


    @JavascriptInterface
    public String getUserInfo() {
        // Runs synchronously on the bridge thread and returns JSON with the app id, current token,
        // client key, Configs' public key and switchLogin.
        UserInfoLlq userInfo = new UserInfoLlq();
        userInfo.setApp_id(PhoneInfoMap.getInstance().getAppId());
        userInfo.setToken(HuoUnionSDK.getInstance().getToken());
        userInfo.setClientKey(PhoneInfoMap.getInstance().getClientKey());
        userInfo.setRsaKey(Configs.RSA_PUBLIC_KEY);
        userInfo.setSwitchLogin(switchLogin);

        return new Gson().toJson(userInfo);
    }

    // 获取本地保存的账号列表
    @JavascriptInterface
    public String userList() {
        // Returns an empty string, not an empty JSON array, when the database returns null or no
        // users.
        String result = "";
        List<UserDb> users = UserDbManager.getInstance().getAllUsers();
        if (users != null && users.size() > 0) {
            result = new Gson().toJson(users);
        }
        return result;
    }

    @JavascriptInterface
    public void openWeb(String jsonData) {
        int type;
        String url;
        try {
            JSONObject openData = new JSONObject(jsonData);
            // A missing type reads as 0 and a missing url as an empty string; only malformed JSON
            // is caught, and then nothing opens.
            type = openData.optInt("type");
            url = openData.optString("url");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the page in RKLlqActivity with the fixed arguments null, 2 and true.
                    RKLlqActivity.start(context, null, url, type, 2, true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the number and places no call; any failure to start
     * it is printed and ignored.
     */
    public static void callDial(Context context, String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openQq(final String number) {
        // If no installed app handles the chat URI, startActivity throws and a toast says the app
        // is missing or too old.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;//uin是发送过去的qq号码
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void contactService(String QQnumber) {
        // Delegates straight to openQq, which does its own posting.
        openQq(QQnumber);
    }

    @JavascriptInterface
    public void contactServiceg(String qq_group_key) {
        // Delegates to joinQqgroup, which posts joinQQGroup to the handler.
        joinQqgroup(qq_group_key);
    }

    @JavascriptInterface
    public void openPhone(final String number) {
        // Posts callDial so the dialer starts from the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callDial(context, number);
            }
        });
    }


    @JavascriptInterface
    public void joinQqgroup(final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                joinQQGroup(key);
            }
        });
    }

    @JavascriptInterface
    public void outWeb(final String url) {
        // Empty URLs are ignored; any other URL goes through ACTION_VIEW to whichever app can view
        // it.
        if (!TextUtils.isEmpty(url)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
        }
    }

    @JavascriptInterface
    public void callPay(final String json) {

        LogUtils.d(TAG, "callPay:" + json);
        if (!TextUtils.isEmpty(json)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String orderId = jsonObject.optString("order_id");
                        int status = jsonObject.optInt("status");
                        // Only status 1 records the order id; other statuses leave any earlier id
                        // in place, and the next onResume reports the recorded id as cancelled.
                        if (status == 1) {
                            h5orderId = orderId;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @JavascriptInterface
    public void payNotify(final String orderid) {

        // For a non-empty id, reports the order as unpaid or unknown with isGiveRate true and the
        // current chargeMoney; without a listener nothing is sent.
        if (!TextUtils.isEmpty(orderid)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (iPayListener != null) {
                        iPayListener.payFail(orderid, chargeMoney, true, "未支付或支付结果未知");
                    }
                }
            });
        }
    }

    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to a fixed percent-encoded web address inside the URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Returns true once the activity starts, or false after the not-installed toast when
        // startActivity throws.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @JavascriptInterface
    public void setScreenOrientation(int orientation) {
        try {
            // Expects an ActivityInfo SCREEN_ORIENTATION_* value; the call is skipped when that
            // value is already requested, so the activity is not asked to change orientation
            // again. Runs on the bridge thread.
            if (context != null && context.getRequestedOrientation() != orientation) {
                LogUtils.e(TAG, "设置了：setScreenOrientation=" + orientation);
                context.setRequestedOrientation(orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getScreenOrientation() {
        // Reads the current configuration, not the requested orientation: "1" for portrait, and
        // "0" for landscape or any other value such as undefined.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "1";
        } else {
            return "0";
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the implementation loaded by the last huoPay; the host activity has to call
        // these lifecycle methods for the payment channel to see them.
        if (iHuoPay != null) {
            iHuoPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestory() {
        if (iHuoPay != null) {
            iHuoPay.onDestory();
        }
    }

    public void onResume() {
        LogUtils.d(TAG, "onResume");
        if (iHuoPay != null) {
            iHuoPay.onResume();
        }
        // After forwarding, an order id recorded by callPay is reported once as cancelled with the
        // current chargeMoney, then cleared; with a null listener the id is kept.
        if (!TextUtils.isEmpty(h5orderId) && iPayListener != null) {
            LogUtils.d(TAG, "onResume query order status");
            iPayListener.payFail(h5orderId, chargeMoney, true, "取消支付");
            h5orderId = null;
        }

    }


}
