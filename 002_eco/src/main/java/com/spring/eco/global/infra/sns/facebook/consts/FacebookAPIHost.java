package com.spring.eco.global.infra.sns.facebook.consts;

/**
 * 설명 : 페이스북 API HOST를 관리하는 ENUM
 * FacebookAPIPath PATH 와 조합하여 URL을 완성 (scheme, 끝의 / 없음)
 */
public enum FacebookAPIHost {

    /*
     * 페이스북 로그인 (토큰 발급)
     */
    FACEBOOK_LOGIN_AUTH("graph.facebook.com"),
    /*
     * 페이스북 Graph API (사용자 정보)
     */
    FACEBOOK_OPEN_API("graph.facebook.com");

    FacebookAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    final String host;
}
