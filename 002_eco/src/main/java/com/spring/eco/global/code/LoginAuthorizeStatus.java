/*
 * Enumerates login and authorization outcomes, each pairing a short response code with a
 * user-facing Korean message; OK_TOKEN is the single success value.
 */
package com.spring.eco.global.code;

public enum LoginAuthorizeStatus {
  NOT_LOGIN("NL", "로그인 정보가 존재하지 않습니다."),
  NOT_VALID_TOKEN("NV", "유효하지 않은 로그인 정보입니다."),
  EXPIRE_DATE("ED", "로그인 시간이 만료되었습니다."),
  NO_RIGHT("NR", "해당 요청에 대한 권한이 없습니다."),
  NOT_FOUND("NF", "아이디 또는 비밀번호가 일치하지 않습니다."),
  PASSWORD_MISMATCH("PM", "비밀번호 오류 횟수가 초과되었습니다. 관리자에게 문의하세요."),
  ACCESS_DENIED("AD", "접속이 제한되었습니다. 관리자에게 문의하세요."),
  CREDENTIALS_EXPIRED("CE", "비밀번호 변경 기간이 만료되었습니다. 관리자에게 문의하세요."),
  NOT_VALID_LEVEL("NLV", "유효하지 않은 권한입니다."),
  NOT_VALID_CSRF("NVC", "유효하지 않은 요청입니다. 잠시 후 다시 시도해주세요."),
  OK_TOKEN("OK", "success");

  private final String code;
  private final String message;

  LoginAuthorizeStatus(final String code, final String msg) {
    this.code = code;
    this.message = msg;
  }

  /**
   * Looks up a status by code ignoring case, so "nl" yields NOT_LOGIN; an unknown or null code
   * returns null rather than throwing.
   */
  public static LoginAuthorizeStatus getEnum(String code) {
    for (LoginAuthorizeStatus v : values()) {
      if (v.getCode().equalsIgnoreCase(code)) {
        return v;
      }
    }
    return null;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
