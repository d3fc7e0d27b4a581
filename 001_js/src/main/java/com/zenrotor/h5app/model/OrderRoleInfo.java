/*
 * Gson target for a pay message's params, read from the "role" and "order" keys. BridgeTest shows
 * that a missing role ends in the parse-error answer.
 */
package com.zenrotor.h5app.model;

import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

/**
 * 页面支付时传来的角色和订单
 */
public class OrderRoleInfo {
    private HuoUnionUserInfo role;
    private Order order;

    public HuoUnionUserInfo getRole() {
        return role;
    }

    public Order getOrder() {
        return order;
    }
}
