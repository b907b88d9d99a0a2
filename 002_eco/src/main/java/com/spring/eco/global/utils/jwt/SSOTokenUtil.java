package com.spring.eco.global.utils.jwt;

import com.spring.eco.global.utils.jwt.model.SSOUser;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Token handed to a partner site (SSOSite): HS256 signed with the site's key, subject the user's
 * unique key, valid for a short time.
 */
public class SSOTokenUtil {

    private static final long EXPIRE_MILLIS = 1000L * 60 * 5;

    public static String generateJwtToken(SSOUser ssoUser, String key) {
        final Date now = new Date();
        return Jwts.builder()
                .setSubject(String.valueOf(ssoUser.getUniqueKey()))
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + EXPIRE_MILLIS))
                .signWith(SignatureAlgorithm.HS256, key.getBytes(StandardCharsets.UTF_8))
                .compact();
    }
}
