package com.spring.eco.global.infra.sns.naver.consts;

/**
 * 설명 : 네이버 토큰 발급시 사용하는 grant type
 * grant_type 매개변수 값에 따라서 authorization_code(최초 인가), refresh_token(토큰 갱신),
 * delete(토큰 삭제)로 구분
 */
public enum NaverLoginGrant {

    /*
     * 인가
     */
    AUTHORIZATION("authorization_code"),
    /*
     * 토큰 갱신
     */
    REFRESH("refresh_token"),
    /*
     * 토큰 삭제
     */
    DELETE("delete");

    /**
     * code is the literal grant_type value sent to Naver. TokenRequest.toMap also uses the
     * constant to pick the extra parameters.
     */
    NaverLoginGrant(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    final String code;
}
