package com.spring.eco.global.config.security.filter;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.security.handler.APIAuthorizationHandler;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * The login cookie is the login: a login still held by the session whose cookie is gone or no
 * longer valid (LoginCheckFilter did not confirm it) has ended. The request goes on anonymous; an
 * API request is answered EXPIRE_DATE instead, so the calling page can tell.
 */
@RequiredArgsConstructor
public class CustomAuthFilter extends OncePerRequestFilter {

    private final UnAuthResponseHandler unAuthResponseHandler;
    private final APIAuthorizationHandler apiAuthorizationHandler;
    private final ServletResponseUtil<RestErrorResponse> restErrorResponseUtil;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

        if (authentication != null && authentication.getPrincipal() instanceof LoginSecurityUser
                && request.getAttribute(LoginCheckFilter.LOGIN_CHECKED) == null) {
            SecurityContextHolder.clearContext();

            if (apiAuthorizationHandler.isApiRequest(request)) {
                restErrorResponseUtil.setNoCache(response);
                unAuthResponseHandler.handleUnAuthorizeRequest(request, response, LoginAuthorizeStatus.EXPIRE_DATE);
                return;
            }
        }

        filterChain.doFilter(request, response);
    }
}
