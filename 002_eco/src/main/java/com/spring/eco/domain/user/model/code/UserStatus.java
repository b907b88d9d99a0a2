package com.spring.eco.domain.user.model.code;

/**
 * 사용자 아이디 상태 (cb_user.user_status_code)
 */
public enum UserStatus {
    OK("OK");

    private final String code;

    UserStatus(String code) {
        this.code = code;
    }

    /**
     * An unknown or null code returns null.
     */
    public static UserStatus find(String code) {
        for (UserStatus status : UserStatus.values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
