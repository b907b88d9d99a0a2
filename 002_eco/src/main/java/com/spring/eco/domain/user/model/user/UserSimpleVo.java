/*
 * Mutable holder for a user's key, id and status code, used only through its getters and setters.
 * cbUserKey is a Long, so it stays null until it is set.
 */
package com.spring.eco.domain.user.model.user;

public class UserSimpleVo {

    private Long cbUserKey;
    private String cbUserId;
    private String userStatusCode;

    public Long getCbUserKey() {
        return cbUserKey;
    }

    public String getCbUserId() {
        return cbUserId;
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public void setCbUserKey(final Long cbUserKey) {
        this.cbUserKey = cbUserKey;
    }

    public void setCbUserId(final String cbUserId) {
        this.cbUserId = cbUserId;
    }

    public void setUserStatusCode(final String userStatusCode) {
        this.userStatusCode = userStatusCode;
    }
}
