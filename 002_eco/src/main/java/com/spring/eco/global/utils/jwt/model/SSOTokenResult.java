/*
 * Immutable outcome of an SSO token check, assembled through the nested Builder. success stores a
 * user and clears both failure fields, while fail stores the code and message of an
 * SSOTokenFailCode. isSuccess reads the stored flag back against YesOrNo.YES, and toMap exposes
 * the flag and failure fields but not the user.
 */
package com.spring.eco.global.utils.jwt.model;

import com.spring.eco.global.model.YesOrNo;

import java.util.HashMap;
import java.util.Map;

public class SSOTokenResult {

    // 성공 여부
    private final String validTokenYn;

    // 실패시 Fail Code
    private final String verifyFailCode;

    // 실패시 Fail Message
    private final String verifyFailReason;

    // 성공시 User Info
    private final SSOUser user;

    public SSOTokenResult(Builder builder) {
        this.validTokenYn = builder.validTokenYn;
        this.verifyFailCode = builder.verifyFailCode;
        this.verifyFailReason = builder.verifyFailReason;
        this.user = builder.user;
    }

    /**
     * The constant is the receiver, so a result built without success or fail has a null flag and
     * reports false instead of throwing.
     */
    public boolean isSuccess() {
        return YesOrNo.YES.value().equals(this.validTokenYn);
    }

    /**
     * On success both failure entries map to null, which HashMap accepts.
     */
    public Map<String, String> toMap() {

        Map<String, String> map = new HashMap<>();
        map.put("validTokenYn", validTokenYn);
        map.put("verifyFailCode", verifyFailCode);
        map.put("verifyFailReason", verifyFailReason);

        return map;
    }

    public String getValidTokenYn() {
        return validTokenYn;
    }

    public String getVerifyFailCode() {
        return verifyFailCode;
    }

    public String getVerifyFailReason() {
        return verifyFailReason;
    }

    public SSOUser getUser() {
        return user;
    }

    /**
     * Whichever of success or fail is called last decides the flag and failure fields.
     */
    public static class Builder {
        private String validTokenYn;
        private String verifyFailCode;
        private String verifyFailReason;
        private SSOUser user;

        public Builder success(SSOUser user) {
            this.validTokenYn = YesOrNo.YES.value();
            this.verifyFailCode = null;
            this.verifyFailReason = null;
            this.user = user;

            return this;
        }

        /**
         * Leaves user untouched, so success followed by fail gives a failed result that still
         * holds the earlier user; a null code throws NullPointerException.
         */
        public Builder fail(SSOTokenFailCode code) {
            this.validTokenYn = YesOrNo.NO.value();
            this.verifyFailCode = code.getCode();
            this.verifyFailReason = code.getMessage();

            return this;
        }

        public SSOTokenResult build() {
            return new SSOTokenResult(this);
        }
    }
}
