/*
 * Checked, so callers must catch or declare it; it carries a message and optionally the underlying
 * parsing failure as cause.
 */
package com.spring.eco.global.error.exception;

/**
 * LoginUser 생성 중 사용자 정보 파싱 오류
 */
public class LoginUserParsingException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginUserParsingException(String message) {
        super(message);
    }

    public LoginUserParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
