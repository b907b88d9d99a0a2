package com.spring.eco.global.infra.sns.facebook.consts;

import org.springframework.http.HttpMethod;

/**
 * 설명 : 페이스북 API PATH와 호출 메서드를 관리하는 ENUM
 * FacebookAPIHost HOST 와 조합하여 URL을 완성
 */
public enum FacebookAPIPath {

    /*
     * 인가 코드로 접근 토큰 발급
     */
    HANDLE_ACCESS_TOKEN("/v18.0/oauth/access_token", HttpMethod.GET),
    /*
     * 사용자 정보 가져오기
     */
    GET_PROFILE("/v18.0/me", HttpMethod.GET);

    FacebookAPIPath(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    final String path;
    final HttpMethod method;

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
