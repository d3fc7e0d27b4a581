/*
 * The code, msg and data of this object are what the page callback receives as its JSON argument,
 * which is how the tests read results.
 */
package com.zenrotor.h5app.model;

import java.util.Map;

/**
 * 回传给页面的结果
 */
public class ResultData {
    private int code;
    private String msg;
    private Map<String, Object> data;

    /**
     * Leaves data null, for answers that carry only a code and a message.
     */
    public static ResultData result(int code, String msg) {
        return result(code, msg, null);
    }

    public static ResultData result(int code, String msg, Map<String, Object> data) {
        ResultData resultData = new ResultData();
        resultData.code = code;
        resultData.msg = msg;
        resultData.data = data;
        return resultData;
    }
}
