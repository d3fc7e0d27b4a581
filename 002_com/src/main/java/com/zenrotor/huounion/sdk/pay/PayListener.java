/*
 * Receives a payment's outcome by order id: success with an amount, or failure with a flag and a
 * cause.
 */
package com.zenrotor.huounion.sdk.pay;

public interface PayListener {
    void paySuccess(String orderId, float gameMoney);
    void payFail(String orderId, float gameRate, boolean isGiveRate, String cause);
}
