package com.spring.eco.global.error.exception;

/**
 * The asked resource does not exist (404).
 */
public class Custom404Exception extends RuntimeException {

    public Custom404Exception(String message) {
        super(message);
    }
}
