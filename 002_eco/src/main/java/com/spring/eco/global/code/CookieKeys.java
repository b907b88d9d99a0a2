package com.spring.eco.global.code;

/**
 * 쿠키 키값
 */
public interface CookieKeys {

  /**
   * 아이디 저장용
   */
  String SAVE_ID = "cyberusersaveid";
  String SAVE_ID_ENC_KEY = "CHANGE_ME_SAVE_ID_ENC_KEY";

  /**
   * 자동 로그인
   */
  String AUTO_LOGIN = "curautologin";
}
