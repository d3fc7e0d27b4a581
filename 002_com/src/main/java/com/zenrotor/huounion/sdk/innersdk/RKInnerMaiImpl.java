/*
 * Built-in payment plugin. It opens the SDK's web checkout, RKMaiActivity, from the application
 * context, passing the wrapped order's id and pay URL and the product's price and name.
 */
package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.ui.RKMaiActivity;

/**
 * SDK 自带的网页收银台
 */
@NotProguard
public class RKInnerMaiImpl implements IPay {

    @Override
    public boolean isSupportMethod(String method) {
        // Answers true for every method name.
        return true;
    }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken token) {
        RKMaiActivity.start(AppContextHelper.application(), payInfoWrapper.orderInfo.getOrderId(),
                payInfoWrapper.orderInfo.getPayUrl(), payInfoWrapper.payInfo.getProductPrice(),
                payInfoWrapper.payInfo.getProductName());
    }
}
