/*
 * Event report with a name, a success flag (null when the caller gives none) and a data string.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 上报的事件，字段以 event-xxx 提交
 */
public class Event {
    private String event;
    private Boolean success;
    private String data;

    public Event(String event, Boolean success, String data) {
        this.event = event;
        this.success = success;
        this.data = data;
    }
}
