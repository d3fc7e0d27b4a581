/*
 * Singleton that reports SDK events to the server. Each dispatch wraps the event name, an optional
 * success flag and a data string in an Event. It enqueues the Event through NetworkApi.event with
 * a LogServerCallback and returns at once, so the caller never learns the outcome.
 */
package com.zenrotor.huounion.sdk.event;

import com.zenrotor.huounion.sdk.domain.LogServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.pojo.Event;

/**
 * 把SDK事件上报到服务器
 */
public class EventDispatcher {

    public static final String EVENT_INIT = "init";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_PAY = "pay";
    public static final String EVENT_SUBMIT_ROLE = "submit_role";
    public static final String EVENT_SUBMIT_ROLE_EVENT = "submit_role_event";

    public static EventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static EventDispatcher instance = new EventDispatcher();
    }

    private EventDispatcher() {
    }

    /**
     * The success flag is left null for events that have no outcome, which keeps them apart from
     * failed ones.
     */
    public void dispatch(String event, String data) {
        report(new Event(event, null, data));
    }

    public void dispatch(String event, boolean success, String data) {
        report(new Event(event, success, data));
    }

    private void report(Event event) {
        NetworkApi.getInstance().event(event).enqueue(new LogServerCallback<Object>());
    }
}
