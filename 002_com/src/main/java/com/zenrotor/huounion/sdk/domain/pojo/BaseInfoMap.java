/*
 * Holds one shared BaseInfoMap, built when getInstance first loads the nested SingletonHolder
 * class.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.util.PhoneInfo;

public class BaseInfoMap {
    private PhoneInfo data;

    public static BaseInfoMap getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static BaseInfoMap instance = new BaseInfoMap();
    }

}
