/*
 * Holds a channel-developer member id and token together with real-name auth data. authInfo is
 * created along with the object, so it is never null unless reassigned. Its strings start empty
 * and isAuthentication starts false.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_mem_id;//渠道开发商会员id
    public String cp_user_token;//渠道开发商会员token
    public AuthInfo authInfo=new AuthInfo();

    public static class AuthInfo {
        public boolean isAuthentication=false;
        public String birthday = "";
        public String realname = "";
        public String idNumber = "";

        @Override
        public String toString() {
            return "AuthInfo{" +
                    "isAuthentication=" + isAuthentication +
                    ", birthday='" + birthday + '\'' +
                    ", realname='" + realname + '\'' +
                    ", idNumber='" + idNumber + '\'' +
                    '}';
        }

        public AuthInfo() {
        }

        /**
         * Stores the arguments as given, so passing null replaces the empty-string defaults with
         * null.
         */
        public AuthInfo(boolean isAuthentication, String birthday, String realname, String idNumber) {
            this.isAuthentication = isAuthentication;
            this.birthday = birthday;
            this.realname = realname;
            this.idNumber = idNumber;
        }
    }

    @Override
    public String toString() {
        // Calls AuthInfo's toString, so its fields appear nested inside the output.
        return "UserToken{" +
                "cp_mem_id='" + cp_mem_id + '\'' +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", authInfo=" + authInfo +
                '}';
    }
}
