package com.spring.eco.global.error.exception;

/**
 * A required or well-formed input is missing (400).
 */
public class CustomIllegalArgumentException extends IllegalArgumentException {

    public CustomIllegalArgumentException(String message) {
        super(message);
    }
}
