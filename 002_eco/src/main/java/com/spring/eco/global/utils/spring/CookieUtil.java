/*
 * Builds and reads two login cookies: a saved-ID cookie whose value is AES-encrypted and scoped to
 * the login page path, and an auto-login token cookie scoped to the whole site. Both use Secure,
 * HttpOnly and SameSite=Strict. Encryption and decryption errors are logged, not rethrown. A
 * failed encryption makes the create method return null, and a failed decryption yields an empty
 * string. The read methods return the raw cookie value, so a saved ID must be passed through
 * getDecryptSaveId before use, and expireCookie must get the same path the cookie was created
 * with.
 */
package com.spring.eco.global.utils.spring;

import com.spring.eco.global.utils.encryption.aes.AesEncryptUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseCookie;
import org.springframework.web.util.WebUtils;

@Slf4j
public class CookieUtil {

    public static ResponseCookie createSaveIdCookie(String value, long maxAge, String contextPath) {

        // A null or "/" context path becomes empty so the result never starts with "//"; for
        // example "/eco" gives "/eco/page/login" and "/" gives "/page/login".
        String path = contextPath == null ? "" : ("/".equals(contextPath) ? "" : contextPath);
        path += "/page/login";

        // Only 1 to 30 lowercase ASCII letters or digits are accepted; null, uppercase, symbols or
        // a 31-character ID return null before any encryption happens.
        if(value == null || !value.matches("^[a-z0-9]{1,30}$")) {
            return null;
        }

        // Starts empty so that a caught encryption error leaves it empty and the method returns
        // null below instead of a cookie with no value.
        String encValue = "";

        try {
            encValue = AesEncryptUtil.encrypt(value, "SAVEID_AES_KEY_PLACEHOLDER");
        } catch(
            NoSuchPaddingException
            | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException
            | InvalidKeyException
            | IllegalBlockSizeException
            | BadPaddingException e
            ) {
            log.error("createSaveIdCookie error : {}", e.getMessage());
        }

        if(encValue.isEmpty()) {
            return null;
        } else {
            return ResponseCookie.from("cyberusersaveid", encValue)
                                 .maxAge(maxAge)
                                 .secure(true)
                                 .httpOnly(true)
                                 .sameSite("Strict")
                                 .path(path)
                                 .build();
        }
    }

    public static ResponseCookie createAutoLoginTokenCookie(@NonNull String value, short expireDays) {
        // Day counts above 1000 yield null instead of a cookie; a negative short is not rejected
        // here.
        if(expireDays > 1000) {
            return null;
        }

        // Seconds per day times days in long arithmetic; for example 30 days gives 60*60*24*30 =
        // 2,592,000 seconds.
        long maxAge = 60L * 60 * 24 * expireDays;

        return ResponseCookie.from("curautologin", value)
                             .maxAge(maxAge)
                             .path("/")
                             .secure(true)
                             .httpOnly(true)
                             .sameSite("Strict")
                             .build();
    }

    private static Cookie getSaveIdCookie(HttpServletRequest request) {
        Cookie cookie = WebUtils.getCookie(request, "cyberusersaveid");
        return cookie;
    }

    /**
     * Returns the still-encrypted value, or null when the request has no such cookie.
     */
    public static String getStringSaveIdCookie(HttpServletRequest request) {
        Cookie cookie = getSaveIdCookie(request);
        return cookie == null ? null : cookie.getValue();
    }

    /**
     * Returns an empty string, not null, when decryption throws, so callers should test for
     * emptiness rather than null.
     */
    public static String getDecryptSaveId(String saveIdValue) {
        String decValue = "";
        try {
            decValue = AesEncryptUtil.decrypt(saveIdValue, "SAVEID_AES_KEY_PLACEHOLDER");
        } catch(
            NoSuchPaddingException
            | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException
            | InvalidKeyException
            | IllegalBlockSizeException
            | BadPaddingException e
        ) {
            log.error("getDecryptSaveId error : {}", e.getMessage());
        }

        return decValue;
    }

    public static String getAutoLoginTokenCookie(HttpServletRequest request) {
        Cookie cookie = WebUtils.getCookie(request, "curautologin");
        String returnValue = Optional.ofNullable(cookie).map(Cookie::getValue).orElse(null);

        return returnValue;
    }

    /**
     * An empty value with max-age 0 makes the browser drop the cookie. The browser only matches it
     * when the path equals the one used at creation: the login-page path for the saved ID, "/" for
     * auto-login.
     */
    public static ResponseCookie expireCookie(@NonNull String cookieName, String path) {
        return ResponseCookie.from(cookieName, "")
                             .maxAge(0)
                             .secure(true)
                             .sameSite("Strict")
                             .path(path)
                             .build();
    }
}
