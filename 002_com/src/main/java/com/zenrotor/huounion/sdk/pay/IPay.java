/*
 * Plugin contract for payments: PluginLoader loads implementations by PLUGIN_TYPE, and HuoUnionPay
 * calls pay() once the server has issued an order.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IPlugin;

@NotProguard
public interface IPay extends IPlugin {

    int PLUGIN_TYPE = 2;

    /**
     * 唤起SDK第3方支付
     *
     * @param payInfoWrapper {@link PayInfoWrapper} 提供渠道SDK所需参数传递给渠道端
     * @param token {@link UserToken} 登录SDK获取到的token
     */
    void pay(PayInfoWrapper payInfoWrapper, UserToken token);
}
