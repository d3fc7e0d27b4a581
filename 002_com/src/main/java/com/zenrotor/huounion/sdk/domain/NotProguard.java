package com.zenrotor.huounion.sdk.domain;

/**
 * 标记不被混淆的类与成员
 */
public @interface NotProguard {
}
