/*
 * Carries a login result: a channel-developer member id and token, h_username and h_password, a
 * login URL, a token and a check value, plus nested sdk_ext and auth_info objects. All fields are
 * public with no accessors, so callers read and write them directly. Each class prints every field
 * in its toString, and User's toString calls into the nested objects' toString.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import java.util.Map;

public class User {
    public String cp_mem_id;//渠道开发商会员id
    public String cp_user_token;//渠道开发商会员token
    public String h_username;
    public String h_password;
    public String login_url;
    public String token;
    /**
     * An int that is 0 when never set; this class gives its values no meaning.
     */
    public int check;

    /**
     * Both nested objects start null, so code reading sdk_ext.is_auth or auth_info.url must check
     * for null first.
     */
    public UserSdkExt sdk_ext;
    public InnerAuthInfo auth_info;

    @Override
    public String toString() {
        // sdk_ext's own toString output is wrapped in single quotes, while auth_info is printed
        // bare.
        return "User{" +
                "cp_mem_id='" + cp_mem_id + '\'' +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", check=" + check +
                ", login_url='" + login_url + '\'' +
                ", token='" + token + '\'' +
                ", auth_info=" + auth_info +
                ", sdk_ext='" + sdk_ext + '\'' +
                '}';
    }

    //user=>sdk_ext
    public static class UserSdkExt {
        /**
         * Numeric fields such as id, gender, status, is_auth and age default to 0, and string
         * fields default to null, when not set.
         */
        public int id;
        public String conf_id;
        public String openid;
        public String access_token;
        public String unionid;
        public String mem_id;
        public String nickname;
        public String country;
        public String province;
        public String city;
        public int gender;
        public String avatar;
        public String last_login_ip;
        public int status;
        public String expires_in;
        /**
         * A raw Map with no type arguments, so entries come back as Object and readers must cast.
         */
        public Map more;
        public String create_time;
        public String last_login_time;
        public int is_auth;
        public int age;
        public String real_name;
        public String id_card;
        public String birthday;

        @Override
        public String toString() {
            return "UserSdkExt{" +
                    "id=" + id +
                    ", conf_id='" + conf_id + '\'' +
                    ", openid='" + openid + '\'' +
                    ", access_token='" + access_token + '\'' +
                    ", unionid='" + unionid + '\'' +
                    ", mem_id='" + mem_id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", gender=" + gender +
                    ", avatar='" + avatar + '\'' +
                    ", last_login_ip='" + last_login_ip + '\'' +
                    ", status=" + status +
                    ", expires_in='" + expires_in + '\'' +
                    ", more=" + more +
                    ", create_time='" + create_time + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", is_auth=" + is_auth +
                    ", age=" + age +
                    ", real_name='" + real_name + '\'' +
                    ", id_card='" + id_card + '\'' +
                    ", birthday='" + birthday + '\'' +
                    '}';
        }
    }

    /**
     * Unlike UserSdkExt, need_auth and is_auth here start at 1, not 0. An instance built without
     * setting them reports 1 for both.
     */
    public static class InnerAuthInfo {
        public int need_auth = 1;
        public int is_auth = 1;
        /**
         * url, birthday, real_name and id_card stay null until assigned.
         */
        public String url;
        public String birthday;
        public String real_name;
        public String id_card;

        @Override
        public String toString() {
            return "InnerAuthInfo{" +
                    "need_auth=" + need_auth +
                    ", is_auth=" + is_auth +
                    ", url='" + url + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", id_card='" + id_card + '\'' +
                    '}';
        }
    }


}
