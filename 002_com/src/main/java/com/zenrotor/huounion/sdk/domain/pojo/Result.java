/*
 * Generic server reply: a numeric code, a message and a typed data payload.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 服务器返回的数据外壳
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
