/*
 * Carries the result of a channel login. The five-argument constructor fills the token and channel
 * account fields and marks success; the no-argument one marks failure and leaves every string
 * null. Only getters exist, so the values are fixed once the object is built.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

@NotProguard
public class HuoUnionToken {
    private boolean success;
    private String token;
    private String channelAccountId;
    private String channelAccount;
    private String channelName;
    private String channelActiveSite;
    public HuoUnionToken(String token, String channelAccountId, String channelAccount, String channelName, String channelActiveSite) {
        this.token = token;
        this.channelAccountId = channelAccountId;
        this.channelAccount = channelAccount;
        this.channelName = channelName;
        this.channelActiveSite = channelActiveSite;
        this.success = true;
    }

    /**
     * Callers must check isSuccess before reading the other fields, which are all null on this
     * path.
     */
    public HuoUnionToken() {
        this.success = false;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getChannelAccountId() {
        return channelAccountId;
    }

    public String getChannelAccount() {
        return channelAccount;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelActiveSite() {
        return channelActiveSite;
    }
}
