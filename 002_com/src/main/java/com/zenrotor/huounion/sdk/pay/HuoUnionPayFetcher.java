/*
 * Turns channel payment outcomes into game callbacks. onChannelPaySuccess() does not rely on the
 * channel alone. It dispatches the result as an event, then queries the server for the order on
 * the main thread. It reports success only when the server status is "2", and otherwise calls
 * onPayFail with code 2. onChannelPayResult() handles non-success results, mapping code 0 to
 * onPayFail(0) and every other code to onPayFail(-1). testPay() asks the server for a test payment
 * and feeds the outcome into those same two paths.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.QueryOrderResultBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.event.EventDispatcher;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.blankj.utilcode.util.LogUtils;

@NotProguard
public class HuoUnionPayFetcher {

    public static void onChannelPaySuccess(final String orderId) {
        // Dispatched at once on the calling thread, before the server is asked. Listeners
        // therefore hear of the channel's success before it is verified.
        EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_PAY, true, orderId);
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Without a game callback the query is skipped entirely. The callback captured
                // here is the one the asynchronous reply later uses, even if it is replaced
                // meanwhile.
                final IHuoUnionSDKCallback gameCallback = HuoUnionSDK.getInstance().getGameCallback();
                if (gameCallback == null) {
                    return;
                }
                NetworkApi.getInstance().getQueryOrder(orderId)
                        .enqueue(new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                handleQueryResult((QueryOrder) data, msg);
                            }

                            public void handleQueryResult(QueryOrder result, String msg) {
                                LogUtils.i("pay queryOrder orderId=" + orderId + " result=" + result);
                                // Only the string status "2" counts as paid. Any other status,
                                // including null, reports onPayFail(2, msg).
                                if ("2".equals(result.getStatus())) {
                                    gameCallback.onPaySuccess();
                                } else {
                                    gameCallback.onPayFail(2, msg);
                                }
                            }

                            @Override
                            public void onError(Result result, String msg) {
                                // 订单查询失败
                                LogUtils.i("pay queryOrder error orderId=" + orderId + " msg=" + msg);
                                // A failed query also reports code 2, so the game sees the same
                                // code whether the query errored or the order was unpaid.
                                gameCallback.onPayFail(2, msg);
                            }
                        });
            }
        });
    }

    public static void testPay(final String orderId) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Returns without sending any request when no game callback is set.
                if (HuoUnionSDK.getInstance().getGameCallback() == null) {
                    return;
                }
                NetworkApi.getInstance().testPay(orderId)
                        .enqueue(new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                handleTestPayResult((QueryOrderResultBean) data, msg);
                            }

                            public void handleTestPayResult(QueryOrderResultBean result, String msg) {

                                // The response body is not inspected. Any success reply runs the
                                // full onChannelPaySuccess() verification, which queries the order
                                // again.
                                onChannelPaySuccess(orderId);
                            }

                            @Override
                            public void onError(Result result, String msg) {
                                // A failed test request becomes code -1, which
                                // onChannelPayResult() passes on as onPayFail(-1).
                                onChannelPayResult(-1, msg);
                            }
                        });
            }
        });
    }

    /**
     * 当第3方支付回调给SDK非成功支付结果时调用
     */
    public static void onChannelPayResult(final int code, final String msg) {
        // The event text joins code and message; for example, code 3 with msg "x" gives
        // "code=3_msg=x". It is dispatched even if no game callback exists.
        EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_PAY, false, "code=" + code + "_msg=" + msg);

        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                IHuoUnionSDKCallback gameCallback = HuoUnionSDK.getInstance().getGameCallback();
                if (gameCallback == null) {
                    return;
                }
                // Only 0 is passed through as is; any other code, such as 5 or -2, collapses to
                // -1.
                if (code == 0) {
                    gameCallback.onPayFail(0, msg);
                } else {
                    gameCallback.onPayFail(-1, msg);
                }
            }
        });
    }
}
