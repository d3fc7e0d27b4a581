/*
 * Exposes the build-time RSA public key and server base address as static fields that can be
 * reassigned at runtime.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * RSA公钥和服务器地址
 */
@NotProguard
public class Configs {

    public static String RSA_PUBLIC_KEY=BuildInfo.RSA_PUBLIC_KEY;

    public static String SERVER = BuildInfo.SERVER_URL;

}
