/*
 * Single callback carrying an integer share result.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 分享结果回调
 */
@NotProguard
public interface IHuoUnionShareCallback {

    void onResult(int result);
}
