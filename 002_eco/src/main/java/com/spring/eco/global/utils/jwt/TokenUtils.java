package com.spring.eco.global.utils.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Login token (the cbamtkn cookie): HS256 over the user's unique identifier as subject plus the
 * user's claims. Callers create it with new, so the key from the settings (custom.jwt-secret-key)
 * is kept in a static field that Spring fills when the context starts.
 */
@Component
public class TokenUtils<T extends JwtUser> {

    private static byte[] secretKey;

    @Value("${custom.jwt-secret-key}")
    public void setSecretKey(final String key) {
        TokenUtils.secretKey = key.getBytes(StandardCharsets.UTF_8);
    }

    public String generateJwtToken(T user, Date expireDate) {
        return Jwts.builder()
                .setSubject(user.getUniqueIdentifier())
                .addClaims(user.createClaims())
                .setIssuedAt(new Date())
                .setExpiration(expireDate)
                .signWith(SignatureAlgorithm.HS256, secretKey)
                .compact();
    }

    /**
     * Checks the signature and the expiry. A bad, tampered or expired token throws
     * io.jsonwebtoken.JwtException; an empty one IllegalArgumentException.
     */
    public Claims getClaims(String token) {
        return Jwts.parser()
                .setSigningKey(secretKey)
                .parseClaimsJws(token)
                .getBody();
    }
}
