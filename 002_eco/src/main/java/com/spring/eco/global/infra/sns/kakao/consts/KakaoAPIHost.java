package com.spring.eco.global.infra.sns.kakao.consts;

/**
 * 설명 : 카카오 API HOST를 관리하는 ENUM
 * KakaoAPIPath PATH 와 조합하여 URL을 완성 (scheme, 끝의 / 없음)
 */
public enum KakaoAPIHost {

    /*
     * 카카오 로그인 (인가 코드, 토큰)
     */
    KAKAO_LOGIN_AUTH("kauth.kakao.com"),
    /*
     * 카카오 API (사용자 정보)
     */
    KAKAO_GET_INFO("kapi.kakao.com");

    KakaoAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    final String host;
}
