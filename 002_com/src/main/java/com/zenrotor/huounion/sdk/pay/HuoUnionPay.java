/*
 * Runs one payment. pay() fills defaults into the game's Order on the main thread, reports it to
 * the event dispatcher, and asks the server for an order id. The server's OrderInfo then picks
 * which IPay plugin does the work, held in the single shared payPlugin field. channelPay() copies
 * the Order and OrderInfo into a PayInfoWrapper for that plugin. Server errors reach the game
 * callback as onPayFail with code -1. Each server reply re-selects the plugin, overriding what
 * init() loaded unless that selection throws.
 */
package com.zenrotor.huounion.sdk.pay;

import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.event.EventDispatcher;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.PluginLoader;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;

@NotProguard
public class HuoUnionPay {

    /**
     * Holder idiom: the JVM creates the single HuoUnionPay only when getInstance() first touches
     * this class, and class initialization guarantees it happens once.
     */
    public static class InstanceHolder {

        private static HuoUnionPay instance = new HuoUnionPay();
    }

    public static HuoUnionPay getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Plugin that performs the payment. It is null until init() or one of the useInnerPlugin
     * methods succeeds, and isSupport() reports false while it is null.
     */
    private IPay payPlugin;

    private HuoUnionPay() {

    }

    /**
     * Does nothing while any plugin is set, so a later init() never replaces a plugin chosen by
     * useInnerPlugin() or useInnerPlugin2().
     */
    public void init() {
        LogUtils.i("call HuoUnionPay init");
        if (payPlugin != null) {
            // 不允许重复init
            return;
        }

        payPlugin = (IPay) PluginLoader.getInstance().loadPlugin(IPay.PLUGIN_TYPE);
    }

    public void useInnerPlugin() {
        try {
            // Builds the plugin by reflection through its no-argument constructor. If the class is
            // absent or construction fails, the exception is printed and payPlugin keeps its
            // previous value.
            payPlugin = (IPay) ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerMaiImpl").newInstance().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useInnerPlugin2() {
        try {
            // Unlike init(), this has no already-loaded check, so it replaces the current plugin.
            // A failure, including a failed cast, is printed and leaves payPlugin unchanged.
            payPlugin = (IPay) PluginLoader.getInstance().loadPlugin(IPay.PLUGIN_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupport(String method) {
        return payPlugin != null && payPlugin.isSupportMethod(method);
    }

    /**
     * Runs only from the order-id success path. The cp order id given to the plugin is the
     * server's OrderInfo order id, not the Order's own cp_order_id, and game_price also comes from
     * the server reply. Requires payPlugin to be set.
     */
    void channelPay(Order order, OrderInfo orderInfo) {
        PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
        PayInfo payInfo = new PayInfo();

        payInfo.setIs_standard(order.getIsStandard());
        payInfo.setCpOrderId(orderInfo.getOrderId());
        payInfo.setExt(order.getExt());
        payInfo.setCurrency(order.getCurrency());

        payInfo.setProductCnt(order.getProductCnt());

        payInfo.setProductId(order.getProductId());
        payInfo.setProductDesc(order.getProductDesc());
        payInfo.setProductPrice(order.getProductPrice());
        payInfo.setProductName(order.getProductName());

        payInfo.setGame_price(orderInfo.getGame_price());
        payInfoWrapper.payInfo = payInfo;
        payInfoWrapper.orderInfo = orderInfo;
        // Passes the SDK's current login token alongside the wrapper, as IPay.pay expects.
        payPlugin.pay(payInfoWrapper, HuoUnionSDK.getInstance().getSdkToken());

    }

    /**
     * All work, including the defaults below, runs later on the main thread. The caller therefore
     * returns before the Order is changed or sent, and the Order is mutated in place.
     */
    public void pay(final Order order) {
        // 传递游戏参数到第3方支付渠道
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // A count of 0 becomes 1. For example, an Order built without setProductCnt is
                // sent with product_cnt=1; negative counts pass through unchanged.
                if (order.getProductCnt() == 0) {
                    order.setProductCnt(1);
                }

                if (order.getCurrency() == null || TextUtils.isEmpty(order.getCurrency())) {
                    order.setCurrency("CNY");
                }

                // The event JSON is built after the defaults are applied, so listeners see count 1
                // and currency CNY where the game left them unset.
                EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_PAY, new Gson().toJson(order));
                NetworkApi.getInstance().getOrderId(order)
                        .enqueue(new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                handleOrderId((OrderInfo) data, msg);
                            }

                            public void handleOrderId(OrderInfo orderInfo, String msg) {
                                LogUtils.i("channelPay");

                                // A check of 1 selects the reflected plugin class; any other value
                                // reloads the plugin through PluginLoader.
                                if (orderInfo.getCheck() == 1) {
                                    HuoUnionPay.this.useInnerPlugin();
                                } else {
                                    HuoUnionPay.this.useInnerPlugin2();
                                }

                                HuoUnionPay.this.channelPay(order, orderInfo);
                            }

                            @Override
                            public void onError(Result result, String msg) {
                                LogUtils.e("pay error", msg);
                                ToastUtils.show(msg);
                                // The toast shows even when no game callback is registered; only
                                // the onPayFail(-1, msg) notification depends on one.
                                IHuoUnionSDKCallback gameCallback = HuoUnionSDK.getInstance().getGameCallback();
                                if (gameCallback == null) {
                                    return;
                                }
                                gameCallback.onPayFail(-1, msg);
                            }
                        });
            }
        });
    }
}
