package com.spring.eco.global.error.exception;

/**
 * A request that breaks a business rule or a failed call to an outside service (400).
 * code is the error code shown in the message, e.g. "NVAP01"; null when none is given.
 */
public class BusinessException extends RuntimeException {

    private final String code;

    public BusinessException(String message) {
        super(message);
        this.code = null;
    }

    public BusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
        this.code = null;
    }

    public String getCode() {
        return code;
    }
}
