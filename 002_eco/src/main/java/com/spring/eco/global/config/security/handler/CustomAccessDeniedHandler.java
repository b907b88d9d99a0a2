/*
 * Spring Security's access-denied hook. It first answers not-found for a path no endpoint serves.
 * Otherwise it maps the exception to a LoginAuthorizeStatus and leaves the JSON-or-redirect choice
 * to UnAuthResponseHandler.
 */
package com.spring.eco.global.config.security.handler;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.HttpRequestEndPointChecker;
import com.spring.eco.global.servlet.handler.ErrorResponseHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.security.web.csrf.CsrfException;

/**
 * Runs when a request is refused: unknown paths get not-found, a missing or wrong CSRF token
 * NOT_VALID_CSRF, anything else NO_RIGHT.
 */
@RequiredArgsConstructor
public class CustomAccessDeniedHandler implements AccessDeniedHandler {

    private final HttpRequestEndPointChecker endPointChecker;
    private final UnAuthResponseHandler unAuthResponseHandler;
    private final ErrorResponseHandler errorResponseHandler;

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException ex) throws IOException {
        // The endpoint check comes first, so a refused request to an unknown path gets not-found
        // rather than a CSRF or right error.
        if (!endPointChecker.isEndpointExist(request)) {
            errorResponseHandler.responseNotFound(request, response);
            return;
        }

        // Example: a POST without a CSRF token raises a CsrfException subtype and yields
        // NOT_VALID_CSRF, which APIAuthorizationHandler answers with 403.
        LoginAuthorizeStatus status = ex instanceof CsrfException
                ? LoginAuthorizeStatus.NOT_VALID_CSRF : LoginAuthorizeStatus.NO_RIGHT;

        unAuthResponseHandler.handleUnAuthorizeRequest(request, response, status);
    }
}
