/*
 * Shared names for the authorization header, its bearer scheme and the JWT cookie.
 */
package com.spring.eco.global.code;

public final class AuthConstants {

  public static final String AUTH_HEADER = "Authorization";
  public static final String TOKEN_TYPE = "Bearer";
  public static final String JWT_KEY_NAME = "cbamtkn";
}
