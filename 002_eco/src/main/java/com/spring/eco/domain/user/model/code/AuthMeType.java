/*
 * Identity-check methods, each with a stored code and a display name; find and isValidCode map an
 * incoming code string back to a constant.
 */
package com.spring.eco.domain.user.model.code;

/**
 * 본인인증 수단
 */
public enum AuthMeType {
    KMC("KMC", "KMC 휴대폰 본인인증"),
    INICIS("INICIS", "KG이니시스 통합인증");

    private final String code;
    private final String name;

    AuthMeType(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Matches the code ignoring case. A null or unknown code returns null.
     */
    public static AuthMeType find(final String code) {
        for (AuthMeType type : values()) {
            // equalsIgnoreCase is called on the constant's code, not on the argument, so a null
            // argument matches nothing instead of throwing.
            if (type.getCode().equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isValidCode(final String code) {
        return null != find(code);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
