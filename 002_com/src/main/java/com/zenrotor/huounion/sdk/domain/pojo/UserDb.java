/*
 * Describes a stored account row: _id, sdk_mem_id, h_username, h_password, ch and updateTime. It
 * can be passed between Android components as a Parcelable and sorts by updateTime through
 * compareTo. _id and updateTime are boxed so they can be null, and the parcel code writes them
 * with writeValue so that null is kept.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDb implements Parcelable, Comparable<UserDb> {
    public Integer _id;
    public String sdk_mem_id;
    public String h_username;
    public String h_password;
    public String ch;
    public Long updateTime;

    public String getSdk_mem_id() {
        return sdk_mem_id;
    }

    public void setSdk_mem_id(String sdk_mem_id) {
        this.sdk_mem_id = sdk_mem_id;
    }

    public String getH_username() {
        return h_username;
    }

    public void setH_username(String h_username) {
        this.h_username = h_username;
    }

    public String getH_password() {
        return h_password;
    }

    public void setH_password(String h_password) {
        this.h_password = h_password;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public UserDb() {
    }

    /**
     * Leaves _id and updateTime null, so updateTime must be set before compareTo runs on this
     * object.
     */
    public UserDb(String sdk_mem_id, String h_username, String h_password, String ch) {
        this.sdk_mem_id = sdk_mem_id;
        this.h_username = h_username;
        this.h_password = h_password;
        this.ch = ch;
    }


    @Override
    public int compareTo(UserDb o) {
        // Sorts ascending by updateTime: 100 against 200 gives a negative result, so sorting puts
        // the older entry first. Both values are unboxed, so a null updateTime on either side
        // throws NullPointerException.
        return Long.compare(this.getUpdateTime(), o.getUpdateTime());
    }

    @Override
    public String toString() {
        return "UserDb{" +
                "_id=" + _id +
                ", sdk_mem_id='" + sdk_mem_id + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", ch='" + ch + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in UserDb(Parcel). Swapping two string
        // lines would put one string into another field.
        dest.writeValue(this._id);
        dest.writeString(this.sdk_mem_id);
        dest.writeString(this.h_username);
        dest.writeString(this.h_password);
        dest.writeString(this.ch);
        dest.writeValue(this.updateTime);
    }

    protected UserDb(Parcel in) {
        // readValue returns null for a null that writeValue stored, so the cast keeps the boxed
        // null.
        this._id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sdk_mem_id = in.readString();
        this.h_username = in.readString();
        this.h_password = in.readString();
        this.ch = in.readString();
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild UserDb objects and arrays from a
     * Parcel.
     */
    public static final Creator<UserDb> CREATOR = new Creator<UserDb>() {
        @Override
        public UserDb createFromParcel(Parcel source) {
            return new UserDb(source);
        }

        @Override
        public UserDb[] newArray(int size) {
            return new UserDb[size];
        }
    };
}
