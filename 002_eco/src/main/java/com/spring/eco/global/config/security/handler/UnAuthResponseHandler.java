/*
 * Answers every refused request in one place. It logs the status code and URI, then writes JSON
 * through APIAuthorizationHandler for /api/ paths, or redirects any other request to the login
 * page.
 */
package com.spring.eco.global.config.security.handler;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Answers a request refused for login or right: JSON for API paths, the login page otherwise.
 */
@Component
@RequiredArgsConstructor
@Slf4j
public class UnAuthResponseHandler {

    private static final String LOGIN_PAGE = "/page/login";

    private final APIAuthorizationHandler apiAuthorizationHandler;
    private final ServletResponseUtil<RestErrorResponse> restErrorResponseUtil;

    public void handleUnAuthorizeRequest(HttpServletRequest request, HttpServletResponse response, LoginAuthorizeStatus status) throws IOException {
        // Logged at info with the status code, so the log shows which check refused the request.
        log.info("unauthorized request [{}] : {}", status.getCode(), request.getRequestURI());

        if (apiAuthorizationHandler.isApiRequest(request)) {
            apiAuthorizationHandler.responseUnAuthorize(response, status);
        } else {
            // Every non-API refusal, including NO_RIGHT and NOT_VALID_CSRF, goes to the login
            // page, not only a missing login.
            restErrorResponseUtil.sendRedirect(request, response, LOGIN_PAGE);
        }
    }
}
