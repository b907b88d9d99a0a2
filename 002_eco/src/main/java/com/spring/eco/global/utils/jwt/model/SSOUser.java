/*
 * Holds the numeric unique key of the user identified by a successful SSO token.
 */
package com.spring.eco.global.utils.jwt.model;

public class SSOUser {

    private final long uniqueKey;

    public SSOUser(long uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public long getUniqueKey() {
        return uniqueKey;
    }
}
