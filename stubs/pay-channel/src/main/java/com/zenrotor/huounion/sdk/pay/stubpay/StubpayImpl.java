/*
 * Stand-in for a payment channel ("stubpay"): the real channels are billing services that cannot
 * be had here. It takes no money and answers unpaid through the PayListener, asking for the
 * order's state to be queried, so the SDK asks the platform server (which answers unpaid too).
 */
package com.zenrotor.huounion.sdk.pay.stubpay;

import android.app.Activity;

import com.zenrotor.huounion.sdk.pay.IHuoPay;
import com.zenrotor.huounion.sdk.pay.PayInfo2;
import com.zenrotor.huounion.sdk.pay.PayListener;

public class StubpayImpl extends IHuoPay {

    @Override
    public void startPay(Activity activity, PayListener listener, float price, PayInfo2 payInfo) {
        listener.payFail(payInfo.getOrderId(), price, true, "未支付");
    }
}
