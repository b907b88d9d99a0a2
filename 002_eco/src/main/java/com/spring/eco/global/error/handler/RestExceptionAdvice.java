/*
 * Turns exceptions thrown by controllers into JSON error answers: each handler picks a status, and
 * answer() builds an HttpErrorResponse wrapped in a RestErrorResponse so the body status and the
 * HTTP status match. Only BusinessException contributes a code; the other handlers send null.
 */
package com.spring.eco.global.error.handler;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.error.exception.FileUploadException;
import com.spring.eco.global.error.exception.ImageNotFound;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers the exceptions controllers throw with a RestErrorResponse: not found → 404,
 * bad input or a broken business rule → 400, each with the exception's message.
 */
@RestControllerAdvice
public class RestExceptionAdvice {

    /**
     * ImageNotFound's message holds only the file name, so no folder path reaches the client.
     */
    @ExceptionHandler({Custom404Exception.class, ImageNotFound.class})
    public RestErrorResponse notFound(RuntimeException e) {
        return answer(HttpStatus.NOT_FOUND, null, e.getMessage());
    }

    @ExceptionHandler(BusinessException.class)
    public RestErrorResponse business(BusinessException e) {
        // The code, e.g. KMCAP06 from KmcClient, is passed on; it is null when the exception was
        // made without one.
        return answer(HttpStatus.BAD_REQUEST, e.getCode(), e.getMessage());
    }

    @ExceptionHandler({CustomIllegalArgumentException.class, FileUploadException.class})
    public RestErrorResponse badRequest(RuntimeException e) {
        return answer(HttpStatus.BAD_REQUEST, null, e.getMessage());
    }

    /**
     * Binding and validation failures report only the first error's default message, even when
     * several fields fail.
     */
    @ExceptionHandler(BindException.class)
    public RestErrorResponse bind(BindException e) {
        ObjectError error = e.getBindingResult().getAllErrors().stream().findFirst().orElse(null);
        // With no errors in the binding result, the exception's own message is used instead.
        return answer(HttpStatus.BAD_REQUEST, null, error == null ? e.getMessage() : error.getDefaultMessage());
    }

    private static RestErrorResponse answer(HttpStatus status, String code, String message) {
        return new RestErrorResponse(HttpErrorResponse.builder().httpStatus(status).code(code).message(message).build());
    }
}
