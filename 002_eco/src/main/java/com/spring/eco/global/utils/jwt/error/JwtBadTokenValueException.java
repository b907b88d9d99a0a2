/*
 * Unchecked exception carrying a message plus one of four bad-value categories, so a handler can
 * branch on getDefinedExceptionType instead of parsing the message text.
 */
package com.spring.eco.global.utils.jwt.error;

public class JwtBadTokenValueException extends RuntimeException {

    private final JwtBadExceptionType definedExceptionType;

    public JwtBadTokenValueException(String message, JwtBadExceptionType exceptionType) {
        super(message);
        this.definedExceptionType = exceptionType;
    }

    public JwtBadExceptionType getDefinedExceptionType() {
        return definedExceptionType;
    }

    public enum JwtBadExceptionType {
        NULL_POINTER,
        UNSUPPORTED,
        MALFORMED,
        ILLEGAL
    }
}
