/*
 * A plain holder for the channel parameter strings ch and sub_ch.
 */
package com.zenrotor.huounion.sdk.util;

/**
 * @desc 渠道参数
 */
public class Agent {
    public String ch;
    public String sub_ch;
}
