/*
 * Calls a class and its methods by reflection. Their names are stored encoded and are decoded with
 * AUTH_KEY when the class loads. getUserUa creates an instance with the context, lays it out at
 * zero size, then chains two method calls and returns the final result as text. setWvDebug calls a
 * method on the same class with the given flag.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;

import com.blankj.utilcode.util.ReflectUtils;

public class ChannelFixHideUtil {

    public static final String AUTH_KEY = "625d4d6f3b14f9f3a6c0c1af64016f4d";

    public static String wvName = "c4pobGVTLTRjUm0mX0t3eUBFQVVGXh1lIgIMdCU5LSEmeC10Hi00dUxwLmp6DTVgFzRm";
    public static String wvsettingMethod = "5vw8dTxvGyoSJHBABx45C08cdRkqIn8hUnErCnFlcCpqVmlRMQRDNg==";
    public static String wvDebugMethod = "b13wGDc1W0xJKAptO1doTmBlJDpRA1RsVgYFT3VgH0dzOFwCEENucBwbWjhADW1HDyAMb1FZOSZ7TlY=";
    public static String getUAMethod = "ty2wfRB0AmArDxl2elRGFUA2bTcTfzESKmkzaBVxSiRoM2k/T0dyKCl4BgoIJ2Q=";

    // reflected names are decoded once when the class loads
    static {
        // Decoding runs in the static block, so the names are plain before any method here reads
        // them.
        wvName = AuthCodeUtil.authcodeDecode(wvName, AUTH_KEY);
        wvDebugMethod = AuthCodeUtil.authcodeDecode(wvDebugMethod, AUTH_KEY);
        wvsettingMethod = AuthCodeUtil.authcodeDecode(wvsettingMethod, AUTH_KEY);
        getUAMethod = AuthCodeUtil.authcodeDecode(getUAMethod, AUTH_KEY);
    }

    public static void preHandle() {
    }

    public static String getUserUa(Context ctx) {

        final ReflectUtils reflect = ReflectUtils.reflect(wvName);
        // The reflected class is instantiated with the given context as its constructor argument.
        Object wv = reflect.newInstance(ctx).get();
        ReflectUtils.reflect(wv).method("layout", 0, 0, 0, 0);
        // The result of the first reflected call is the receiver of the second one. A null final
        // result makes toString throw.
        return ReflectUtils.reflect(wv).method(wvsettingMethod).method(getUAMethod).get().toString();
    }

    public static void setWvDebug(boolean flag) {
        final ReflectUtils reflect = ReflectUtils.reflect(wvName);
        reflect.method(wvDebugMethod, flag);
    }


}
