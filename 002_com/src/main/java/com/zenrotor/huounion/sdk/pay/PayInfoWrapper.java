/*
 * Pairs the PayInfo built from the game's Order with the server's OrderInfo, so IPay.pay()
 * receives both in one argument.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;

@NotProguard
public class PayInfoWrapper {

    public PayInfo payInfo;
    public OrderInfo orderInfo;

    @Override
    public String toString() {
        return "PayInfoWrapper{" +
                "payInfo=" + payInfo +
                ", orderInfo=" + orderInfo +
                '}';
    }
}
