/*
 * Decides the response when Spring Security rejects a request for lack of authentication. Requests
 * that no controller method would handle go to the error handler's not-found response; for a known
 * endpoint, a caller whose security context holds an authenticated token falls back to the
 * inherited 403 Forbidden behaviour, and any other caller goes to the unauthorized-response
 * handler with NOT_LOGIN.
 */
package com.spring.eco.global.config.security;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.HttpRequestEndPointChecker;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.servlet.handler.ErrorResponseHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.Http403ForbiddenEntryPoint;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class CustomAuthenticationEntryPoint extends Http403ForbiddenEntryPoint {

  private final HttpRequestEndPointChecker endPointChecker;
  private final UnAuthResponseHandler unAuthResponseHandler;
  private final ErrorResponseHandler errorResponseHandler;

  @Override
  public void commence(
      HttpServletRequest httpServletRequest,
      HttpServletResponse httpServletResponse,
      AuthenticationException ex)
      throws IOException {
    log.debug("CustomAuthenticationEntryPoint.commence() is called : {}", httpServletRequest.getRequestURI());

    // Checked before authentication, so an unknown path gets the not-found response whatever the
    // caller's login state.
    if (endPointChecker.isEndpointExist(httpServletRequest)) {
      final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

      if (authentication != null && authentication.isAuthenticated()) {
        log.debug("authentication is not null");
        // Http403ForbiddenEntryPoint sends a 403 error status.
        super.commence(httpServletRequest, httpServletResponse, ex);

      } else {
        // Diagnostic logging only; the null check below avoids dereferencing a missing
        // authentication.
        log.info("authentication : {}", authentication);
        if (authentication != null) {
          log.info("authentication.isAuthenticated() : {}", authentication.isAuthenticated());
        }
        log.info("request uri : {}", httpServletRequest.getRequestURI());

        // NOT_LOGIN is used whether the authentication is missing or present but not
        // authenticated.
        LoginAuthorizeStatus loginAuthorizeStatus = LoginAuthorizeStatus.NOT_LOGIN;

        unAuthResponseHandler.handleUnAuthorizeRequest(httpServletRequest, httpServletResponse, loginAuthorizeStatus);
      }
    } else {
      errorResponseHandler.responseNotFound(httpServletRequest, httpServletResponse);
    }
  }
}
