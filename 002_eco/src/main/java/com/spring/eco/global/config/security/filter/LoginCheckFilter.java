/*
 * Reads the JWT cookie, takes its subject as the numeric user key and loads that user through
 * UserService. On success it installs the security principal, marks the request with LOGIN_CHECKED
 * and reissues the token with a fresh lifetime. CustomAuthFilter clears any such principal lacking
 * that attribute, so this filter must run before it. Every refused cookie is logged at info and
 * the chain still continues.
 */
package com.spring.eco.global.config.security.filter;

import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.code.AuthConstants;
import com.spring.eco.global.error.exception.LoginUserParsingException;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.jwt.TokenUtils;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import io.jsonwebtoken.JwtException;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.WebUtils;

/**
 * Login from the JWT cookie (AuthConstants.JWT_KEY_NAME): a valid cookie of an existing user makes
 * the request that user's (principal LoginSecurityUser) and slides the cookie by LOGIN_EXPIRE_SEC.
 * A missing, expired or bad cookie, or a user that cannot be loaded, leaves the request as it is.
 */
@RequiredArgsConstructor
@Slf4j
public class LoginCheckFilter extends OncePerRequestFilter {

    /**
     * Request attribute set when this request's login came from a valid cookie.
     */
    public static final String LOGIN_CHECKED = LoginCheckFilter.class.getName() + ".CHECKED";

    /**
     * 60 × 30 = 1800 seconds, the lifetime passed to refreshHeaderTokenAndCookie on each accepted
     * request.
     */
    private static final int LOGIN_EXPIRE_SEC = 60 * 30;

    private final UserService userService;
    private final ServletResponseUtil<RestResponse> restResponseUtil;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // Only the cookie is read; this filter ignores a token sent any other way.
        Cookie cookie = WebUtils.getCookie(request, AuthConstants.JWT_KEY_NAME);

        if (cookie != null) {
            LoginUser loginUser = getLoginUser(cookie.getValue());

            if (loginUser != null) {
                LoginSecurityUser securityUser = new LoginSecurityUser(loginUser);
                // The three-argument constructor with null credentials makes an authenticated
                // token, so later authorization checks see a logged-in user.
                SecurityContextHolder.getContext().setAuthentication(
                        new UsernamePasswordAuthenticationToken(securityUser, null, securityUser.getAuthorities()));
                // Marks this request so CustomAuthFilter does not treat the principal as a stale
                // session login and clear it.
                request.setAttribute(LOGIN_CHECKED, Boolean.TRUE);

                // Refreshed before the chain runs, so the token headers and cookie are added while
                // the response is not yet committed.
                restResponseUtil.refreshHeaderTokenAndCookie(response, LOGIN_EXPIRE_SEC, loginUser);
            }
        }

        // Runs whether or not login succeeded; a request without a valid cookie keeps whatever
        // authentication it already had.
        filterChain.doFilter(request, response);
    }

    private LoginUser getLoginUser(String token) {
        try {
            // The subject must be the decimal user key, e.g. "42". A non-numeric subject makes
            // Long.parseLong throw NumberFormatException, which the IllegalArgumentException catch
            // covers.
            String subject = new TokenUtils<LoginUser>().getClaims(token).getSubject();
            LoginSessionUser sessionUser = userService.getLoginSessionUser(Long.parseLong(subject));
            // A key with no user row gives null, so a well-formed token for a missing user is
            // refused.
            if (sessionUser == null) {
                log.info("login cookie user not found : {}", subject);
                return null;
            }
            return LoginUser.of(sessionUser);
        } catch (JwtException | IllegalArgumentException | LoginUserParsingException e) {
            log.info("login cookie not accepted : {}", e.getMessage());
            return null;
        }
    }
}
