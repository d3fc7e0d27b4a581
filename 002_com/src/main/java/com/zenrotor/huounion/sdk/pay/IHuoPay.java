/*
 * Base for a payment handler that starts a payment from an Activity and reports through a
 * PayListener. The lifecycle hooks do nothing by default, so subclasses override only those they
 * need.
 */
package com.zenrotor.huounion.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.huounion.sdk.domain.NotProguard;

@NotProguard
public abstract class IHuoPay {

    /**
     * 支付函数
     *
     * @param activity  活动界面
     * @param listener  支付返回通知接口
     * @param price     支付价格
     * @param private_data 支付参数
     */
    public abstract void startPay(final Activity activity, final PayListener listener, final float price, final PayInfo2 private_data);

    public void onResume() {
    }
    public void onDestory() {
    }
    public void onActivityResult(int code, int resultCode, Intent data) {
    }
}
