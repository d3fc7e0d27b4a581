/*
 * Plain holder of an order's id and status as public strings.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 测试支付返回的订单
 */
public class QueryOrderResultBean {
    public String order_id;
    public String status;
}
