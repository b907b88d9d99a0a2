/*
 * User level codes as stored on the user row, with find mapping a stored code back to its
 * constant.
 */
package com.spring.eco.domain.user.model.code;

/**
 * 사용자 등급 (cb_user.user_level_code)
 */
public enum UserLevel {
    LEVEL1("1");

    private final String code;

    UserLevel(String code) {
        this.code = code;
    }

    /**
     * An unknown or null code returns null.
     */
    public static UserLevel find(String code) {
        for (UserLevel level : UserLevel.values()) {
            // Unlike AuthMeType, the match is case-sensitive; equals is called on the constant's
            // code, so a null argument returns null.
            if (level.code.equals(code)) {
                return level;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
