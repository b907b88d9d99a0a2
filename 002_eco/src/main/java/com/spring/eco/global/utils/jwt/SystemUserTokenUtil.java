package com.spring.eco.global.utils.jwt;

import com.spring.eco.global.code.AuthConstants;

import org.springframework.http.ResponseCookie;

/**
 * Login cookie (AuthConstants.JWT_KEY_NAME) carrying the login token.
 */
public class SystemUserTokenUtil {

    /**
     * SameSite Lax, so the cookie also comes along when a partner site links here (SSO logout).
     */
    public static ResponseCookie getAuthizationCookie(String token, int sec) {
        return ResponseCookie.from(AuthConstants.JWT_KEY_NAME, token)
                             .maxAge(sec)
                             .path("/")
                             .secure(true)
                             .httpOnly(true)
                             .sameSite("Lax")
                             .build();
    }
}
