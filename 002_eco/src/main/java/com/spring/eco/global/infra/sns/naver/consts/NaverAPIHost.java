package com.spring.eco.global.infra.sns.naver.consts;

/**
 * 설명 : 네이버 API HOST를 관리하는 ENUM
 * ENUM 값을 조합하여 네이버 API URL을 완성
 */
public enum NaverAPIHost {

    /*
     * 네이버 로그인 API
     */
    NAVER_LOGIN_AUTH("nid.naver.com"),
    /*
     * 네이버 API
     */
    NAVER_OPEN_API("openapi.naver.com");

    /**
     * Hosts hold no scheme and no trailing slash, because NaverAPI.getRequestURL appends the path
     * directly.
     */
    NaverAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    final String host;
}
