package com.spring.eco.global.error.model;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Error answer: the HttpErrorResponse as JSON body, with its status. The JSON type is set here, so
 * the answer stays JSON whatever type the request asked for (e.g. a missing "x.png").
 */
public class RestErrorResponse extends ResponseEntity<HttpErrorResponse> {

    public RestErrorResponse(HttpErrorResponse body) {
        super(body, jsonHeaders(), body.getHttpStatus());
    }

    private static HttpHeaders jsonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }
}
