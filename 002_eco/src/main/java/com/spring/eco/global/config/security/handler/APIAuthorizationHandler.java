/*
 * Decides whether a request is an API call and writes the JSON refusal for it.
 * UnAuthResponseHandler uses both methods; CustomAuthFilter uses isApiRequest.
 */
package com.spring.eco.global.config.security.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Login and right answers of API requests (paths under /api): RestErrorResponse JSON carrying the
 * LoginAuthorizeStatus code and message; 401 when not logged in or the login ended, else 403.
 */
@Component
@RequiredArgsConstructor
public class APIAuthorizationHandler {

    private final ObjectMapper objectMapper;
    private final ServletResponseUtil<RestErrorResponse> restErrorResponseUtil;

    public boolean isApiRequest(HttpServletRequest request) {
        // The context path is prepended and a trailing slash is required, so with context /app,
        // /app/api/user matches but /app/api and /app/apix do not.
        return request.getRequestURI().startsWith(request.getContextPath() + "/api/");
    }

    public void responseUnAuthorize(HttpServletResponse response, LoginAuthorizeStatus status) throws IOException {
        // Example: NOT_VALID_CSRF or NO_RIGHT fall through to 403, while NOT_LOGIN and EXPIRE_DATE
        // select 401.
        HttpStatus httpStatus = (status == LoginAuthorizeStatus.NOT_LOGIN || status == LoginAuthorizeStatus.EXPIRE_DATE)
                ? HttpStatus.UNAUTHORIZED : HttpStatus.FORBIDDEN;

        HttpErrorResponse httpErrorResponse = HttpErrorResponse.builder()
                .httpStatus(httpStatus)
                .code(status.getCode())
                .message(status.getMessage())
                .build();

        restErrorResponseUtil.writeBody(response, objectMapper, new RestErrorResponse(httpErrorResponse));
        // Flushing commits the response, so nothing later in the request can change its status or
        // headers.
        response.getWriter().flush();
    }
}
