package com.spring.eco.global.error.model;

import lombok.Builder;
import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * JSON body of an error answer: the status, an optional code (e.g. a LoginAuthorizeStatus code)
 * and the message.
 */
@Getter
@Builder
public class HttpErrorResponse {
    private final HttpStatus httpStatus;
    private final String code;
    private final String message;
}
