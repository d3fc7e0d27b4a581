/*
 * Order query reply holding id and status strings. Only status has a getter, and toString shows
 * both, for example QueryOrder{order_id='7', status='2'}.
 */
package com.zenrotor.huounion.sdk.pay;

/**
 * 订单查询结果，status 为 "2" 时已支付
 */
public class QueryOrder {
    private String order_id;
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "QueryOrder{" +
                "order_id='" + order_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
