/*
 * Persists SDK values in one private SharedPreferences file: device id, OAID, last init time, an
 * action-hint flag, and caller-keyed extra strings and booleans. Every setter writes with
 * commit(), so the value is on disk before it returns. Extra keys share the same file as the fixed
 * keys.
 */
package com.zenrotor.sdkjar.util.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.util.Date;

@NotProguard
public class AppPreference {

    /**
     * SDK 偏好文件  pref
     */
    private  final String PREF_FILE_NAME = "com.zenrotor.huounion.sdk.pref";
    private  static final String PREF_DEVICE_ID = "pref_device_id";
    private  static final String PREF_LAST_INIT_TIME = "pref_last_init_time";
    private  static final String PREF_TURN_OFF_ACTION_HINT = "pref_turn_off_action_hint";
    private  static final String PREF_OAID = "pref_oaid";

    private SharedPreferences sharedPreferences;

    public AppPreference(Context context){
        // The application context is used, so holding this object does not keep the caller's
        // context alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    // set device id
    public  void setDeviceId(String deviceId) {
        this.sharedPreferences.edit().putString(PREF_DEVICE_ID,deviceId).commit();
    }
    // get device id
    public  String getDeviceId() {
        // An empty string is returned when no device id has been stored.
        return this.sharedPreferences.getString(PREF_DEVICE_ID,"");
    }
    // set oaid
    public  void setOaid(String oaid) {
        this.sharedPreferences.edit().putString(PREF_OAID,oaid).commit();
    }
    // get oaid
    public  String getOaid() {
        return this.sharedPreferences.getString(PREF_OAID,"");
    }

    public void updateLastInitTime(){
        // Stores the current time as epoch milliseconds.
        this.sharedPreferences.edit().putLong(PREF_LAST_INIT_TIME,new Date().getTime()).commit();
    }

    public long getLastInitTime(){
        // If no init time was ever stored, this returns the current time, so the first check sees
        // zero elapsed time.
        return  this.sharedPreferences.getLong(PREF_LAST_INIT_TIME,new Date().getTime());
    }

    public boolean isActionHintOff(){
        return  this.sharedPreferences.getBoolean(PREF_TURN_OFF_ACTION_HINT,false);
    }

    public void turnOffActionHint(){
        // Only true is ever written under this key by this class.
        this.sharedPreferences.edit().putBoolean(PREF_TURN_OFF_ACTION_HINT,true).commit();
    }


    /**
     * 拼接扩展字符串
     * @param key
     * @param extraStr
     * @param joinStr
     */
    public  String appendExtraStr(String key,String extraStr,String joinStr){

        String strValue = getExtraStr(key);

        if( !TextUtils.isEmpty(strValue) ){
            // The separator is added only between old and new values. With "a" stored, joinStr ","
            // and extraStr "b", the result is "a,b". With nothing stored, the result is just "b".
            extraStr = strValue + joinStr +  extraStr;
        }

        this.sharedPreferences.edit().putString(key,extraStr).commit();

        return  extraStr;
    }

    /**
     * set extra string info.
     * @param key
     * @param extraStr
     */
    public  void setExtraStr(String key,String extraStr){
        // Overwrites any earlier value under the key, unlike appendExtraStr.
        this.sharedPreferences.edit().putString(key,extraStr).commit();
    }

    /**
     * get extra info, empty if not set.
     * @param key
     */
    public  String getExtraStr(String key) {
        return this.sharedPreferences.getString(key,"");
    }

    /**
     * set extra boolean info.
     * @param key
     * @param value
     */
    public  void setExtraBoolean(String key,boolean value){
        this.sharedPreferences.edit().putBoolean(key,value).commit();
    }

    /**
     * 获取布尔值
     * @param key
     */
    public  boolean getExtraBoolean(String key) {
        // Unset keys read as false.
        return this.sharedPreferences.getBoolean(key,false);
    }

}
