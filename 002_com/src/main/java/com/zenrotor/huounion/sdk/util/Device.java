/*
 * Holds device parameters as public string fields, from identifiers and network data to location
 * and screen, with no behavior of its own.
 */
package com.zenrotor.huounion.sdk.util;

/**
 * @desc 设备参数
 */
public class Device {
    public String device_id;
    public String mac;
    public String imsi;
    public String userua;
    public String model;
    public String brand;
    public String os;
    public String os_version;
    public String net;
    public String latitude;
    public String longitude;
    public String ip;
    public String screen;
}
