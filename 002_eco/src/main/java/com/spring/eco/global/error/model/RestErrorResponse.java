package com.spring.eco.global.error.model;

import org.springframework.http.ResponseEntity;

/**
 * Error answer: the HttpErrorResponse as JSON body, with its status.
 */
public class RestErrorResponse extends ResponseEntity<HttpErrorResponse> {

    public RestErrorResponse(HttpErrorResponse body) {
        super(body, body.getHttpStatus());
    }
}
