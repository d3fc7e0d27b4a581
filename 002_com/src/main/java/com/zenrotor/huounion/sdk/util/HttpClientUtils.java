/*
 * Holds the single OkHttpClient the SDK shares, built when the holder class is first loaded, with
 * 15-second connect and read timeouts. An interceptor checks connectivity through
 * AppContextHelper's context before each call proceeds. It throws NoNetworkException instead of
 * going to the network, so a call made offline fails at once.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NoNetworkException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * SDK 共用的 OkHttpClient；没有网络时请求以 NoNetworkException 失败
 */
public class HttpClientUtils {

    private final OkHttpClient httpClient;

    public static HttpClientUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class, and with it the client, is loaded only on the first getInstance call, and
     * the JVM runs that initialisation once even with concurrent callers.
     */
    public static class InstanceHolder {
        private static HttpClientUtils instance = new HttpClientUtils();
    }

    private HttpClientUtils() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Checked on every call, so a connection lost after startup still makes
                        // the next call fail fast.
                        if (!isNetworkConnected()) {
                            throw new NoNetworkException();
                        }
                        return chain.proceed(chain.request());
                    }
                })
                .build();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Needs AppContextHelper's context to be set before the first request. No active network, or
     * one not yet connected, counts as offline.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHelper.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
