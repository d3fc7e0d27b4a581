/*
 * Constants fixed at build time for this SDK build: the debug flag, identifiers, build type,
 * version numbers, and the RSA public key and server URL that Configs republishes.
 */
package com.zenrotor.huounion.sdk;

/**
 * 通用构建信息类，主要用于记录当前构建的相关信息
 */

public final class BuildInfo {

    /**
     * Parsed from a string literal, so the value is false.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zenrotor.huounion.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1008;
    public static final String VERSION_NAME = "1.0.8";
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBJiEXW8YqcU0VR2Ui42KHuCrpmbAxNYd9ymnVXqPtlMbE0oRXwhB2qnegWLxNAxlmdzBERx53WlVoCesRuDZHZ880W/3yWS3LZrhHw/URn63wag+ZZmAbPH/z8fJo/z5YFb3OGqeoeJUQQq9AyM8Q3MfXzl2U1wRZMWvCpsBBGQIDAQAB";
    public static final String SERVER_URL = "https://sdk-api.example/v8/";
}
