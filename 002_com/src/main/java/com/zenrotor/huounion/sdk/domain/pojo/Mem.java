/*
 * Carries one member's session data: the member id and token from the two-argument constructor, an
 * ext string, h_username and h_password, and real-name fields with an auth flag. Every field is
 * set and read through plain accessors. Only setBirthday checks its input. toString prints every
 * field, each string in single quotes.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Mem {
    /**
     * Starts at 3, not 0, so a Mem that never calls setIs_auth still reports 3.
     */
    private int is_auth = 3;
    private String sdk_mem_id;
    private String creator;
    private String sdk_token;
    private String sdk_ext;
    private String h_username;
    private String h_password;
    private String real_name;
    private String id_card;
    private String birthday;

    public Mem() {
    }

    /**
     * Sets only the member id and token; every other string stays null and is_auth stays 3.
     */
    public Mem(String sdk_mem_id, String sdk_token) {
        this.sdk_mem_id = sdk_mem_id;
        this.sdk_token = sdk_token;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getSdkMemId() {
        return sdk_mem_id;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdk_mem_id = sdkMemId;
    }

    public String getSdkToken() {
        return sdk_token;
    }

    public void setSdkToken(String sdkToken) {
        this.sdk_token = sdkToken;
    }

    public String getSdkExt() {
        return sdk_ext;
    }

    public void setSdkExt(String sdkTXT) {
        this.sdk_ext = sdkTXT;
    }

    public String getHUsername() {
        return h_username;
    }

    public void setHUsername(String hUsername) {
        this.h_username = hUsername;
    }

    public String getHPassword() {
        return h_password;
    }

    public void setHPassword(String hPassword) {
        this.h_password = hPassword;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getBirthday() {
        return birthday;
    }

    // Keeps the value only if it parses as yyyy-MM-dd, otherwise clears it
    public void setBirthday(String birthday) throws ParseException {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The parsed Date is discarded, because parse serves only as a check. SimpleDateFormat
            // is lenient by default and reads only a prefix, so 1990-02-30 or 1990-01-01x is kept
            // exactly as given, while 01/01/1990 fails.
            sdf.parse(birthday);
            this.birthday = birthday;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null argument, clears a birthday stored earlier instead of
            // keeping it. Since every Exception is caught here, the declared ParseException never
            // leaves the method.
            this.birthday = null;
        }
    }

    @Override
    public String toString() {
        return "Mem{" +
                "creator='" + creator + '\'' +
                ", sdk_mem_id='" + sdk_mem_id + '\'' +
                ", sdk_token='" + sdk_token + '\'' +
                ", sdk_ext='" + sdk_ext + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", is_auth=" + is_auth +
                ", real_name='" + real_name + '\'' +
                ", id_card='" + id_card + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
