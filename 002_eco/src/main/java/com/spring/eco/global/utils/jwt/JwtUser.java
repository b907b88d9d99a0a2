package com.spring.eco.global.utils.jwt;

import java.util.Map;

/**
 * A user a login token can be issued for: the token subject and its extra claims.
 */
public interface JwtUser {

    Map<String, Object> createClaims();

    String getUniqueIdentifier();
}
