/*
 * Lists the ways an SSO token check can fail, each pairing a short code with a user-facing message
 * that SSOTokenResult.Builder.fail copies into a result.
 */
package com.spring.eco.global.utils.jwt.model;

public enum SSOTokenFailCode {
    INVALID_TOKEN_VALUE("INV", "Token 형식이 올바르지 않습니다."),

    INVALID_TOKEN_EXPIRED("EXP", "토큰이 만료되었습니다."),

    NOT_FOUND_SUBJECT("SUB01", "Token의 필수값이 누락되었습니다."),
    INVALID_SUBJECT("SUB02", "Token의 필수값은 숫자만 가능합니다."),

    INVALID_TOKEN_SIGNATURE("SIG", "유효하지 않은 Token 입니다,");

    private final String code;
    private final String message;

    SSOTokenFailCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Reverse lookup by short code, e.g. "SUB02" gives INVALID_SUBJECT; an unknown code or null
     * returns null.
     */
    public static SSOTokenFailCode find(String code) {
        for (SSOTokenFailCode s : SSOTokenFailCode.values()) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
