package com.spring.eco.global.model;

import java.util.Collections;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * 200 answer with the given object as JSON body. OK() answers {"status":"OK"}.
 */
public class RestResponse extends ResponseEntity<Object> {

    public RestResponse(Object body) {
        super(body, HttpStatus.OK);
    }

    public static RestResponse OK() {
        return new RestResponse(Collections.singletonMap("status", "OK"));
    }
}
